/*
 * A borderless dialog shows a semi-transparent rounded box holding a hidden spinner. The spinner
 * appears only when startAnimation is called and hides again on stopAnimation.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：半透明圆角方块里一个转动的进度圈。startAnimation/stopAnimation 开始、停止转动。
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, or the title feature can no longer be dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2.0 the box is 160 px square and the spinner 80 px.
        int size = (int) (80 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xAA000000);
        background.setCornerRadius(8 * density);

        FrameLayout box = new FrameLayout(context);
        box.setBackgroundDrawable(background);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Showing the dialog without calling startAnimation shows an empty box.
        progressBar.setVisibility(View.GONE);
        box.addView(progressBar, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));

        if (getWindow() != null) {
            // The window's own background is cleared so only the rounded box is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches do not dismiss it, but the back key still can, since the Dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void startAnimation() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        progressBar.setVisibility(View.GONE);
    }
}
