package ct;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn without underline, in the given colour (or the text view's link colour
 * when none is given). Subclasses implement onClick.
 */
public abstract class ClickableLinkSpan extends ClickableSpan {
    private final int color;
    private final boolean hasColor;

    public ClickableLinkSpan() {
        this.color = 0;
        this.hasColor = false;
    }

    public ClickableLinkSpan(int color) {
        this.color = color;
        this.hasColor = true;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(hasColor ? color : ds.linkColor);
        ds.setUnderlineText(false);
    }
}
