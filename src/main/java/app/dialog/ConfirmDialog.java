/*
 * Two-button confirmation dialog built from a layout resource, sized in dp and centred on screen.
 * The setters only store button text and click listeners. show() applies them after super.show()
 * has run onCreate and bound the button views. Anything set after show() therefore takes effect
 * only when show() is called again.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.utils.DisplayUtils;

/**
 * 自定义确认对话框
 */
public class ConfirmDialog extends Dialog {

    private View.OnClickListener rightListener;

    /**
     * A value of 0 means no text was set, so the button keeps the text from the layout.
     */
    private int leftTextRes;

    /**
     * These sizes are in dp and are converted to pixels in onCreate. 240 by 100 dp is used unless
     * the five-argument constructor is called.
     */
    public static final int DEFAULT_WIDTH = 240;
    public static final int DEFAULT_HEIGHT = 100;

    private int width;
    private int height;

    private TextView leftButton;
    private TextView rightButton;

    private View.OnClickListener leftListener;

    public static final int DEFAULT_STYLE = R.style.CustomConfirmDialog;

    private int layoutRes;

    /**
     * The confirm layout at the default size and style.
     */
    public ConfirmDialog(Context context) {
        this(context, R.layout.dialog_dustom_confirm);
    }

    public ConfirmDialog(Context context, int layoutRes) {
        this(context, DEFAULT_WIDTH, DEFAULT_HEIGHT, layoutRes, DEFAULT_STYLE);
    }

    public ConfirmDialog(Context context, int width, int height, int layoutRes, int style) {
        super(context, style);
        this.width = width;
        this.height = height;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = DisplayUtils.dpToPx(getContext(), width);// 宽度
        lp.height = DisplayUtils.dpToPx(getContext(), height);// 高度
        lp.gravity = Gravity.CENTER;

        bindViews();
    }

    private void bindViews() {

        // If the layout lacks either ID, that field stays null and show() fails once text or a
        // listener has been set for that button.
        leftButton = (TextView) findViewById(R.id.tv_left_button1);
        rightButton = (TextView) findViewById(R.id.tv_right_button2);

    }

    public void setLeftButton(int resId, View.OnClickListener listener) {

        leftTextRes = resId;
        leftListener = listener;
    }

    public void setOkListener(View.OnClickListener listener) {
        // Shortcut that gives the left button the standard OK text.
        setLeftButton(R.string.action_ok, listener);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {

        rightTextRes = resId;
        rightListener = listener;
    }

    private int rightTextRes;

    public void setContinueListener(View.OnClickListener listener) {
        // Shortcut that gives the right button the continue_evaluate string.
        setRightButton(R.string.continue_evaluate, listener);
    }

    @Override
    public void show() {
        // This call must come first: on the first show it runs onCreate, which binds the
        // leftButton and rightButton used below.
        super.show();

        if (leftTextRes != 0) {
            leftButton.setText(leftTextRes);
        }

        if (rightTextRes != 0) {
            rightButton.setText(rightTextRes);
        }

        if (leftListener != null) {
            leftButton.setOnClickListener(leftListener);
        }

        if (rightListener != null) {
            rightButton.setOnClickListener(rightListener);
        }
    }
}
