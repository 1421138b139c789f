/*
 * Two-button dialog that shows either a message or, in input mode, a title and an editable field.
 * The mode is fixed at construction. onCreate inflates the layout, binds its children through the
 * MultiButtonViews holder and applies the mode, so every setter that touches views works only
 * after the dialog has been created, typically by show(). Both buttons and the clear icon route to
 * onClick. A button with no listener dismisses the dialog; otherwise its listener receives the
 * field's text (empty in message mode) and the dialog stays open until something dismisses it.
 */
package com.gallalia.expressway.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.StringUtils;

public class MultiButtonDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_CONFIRM = 0x01;
    public static final int TYPE_INPUT = 0x02;
    private OnRightClickListener rightListener;
    private OnLeftClickListener leftListener;

    /**
     * Set only by the boolean constructor; the other constructors leave the dialog in message
     * mode.
     */
    private Boolean inputMode = false;

    private MultiButtonViews views;
    private Context context;

    public MultiButtonDialog(Context context) {
        super(context, R.style.DialogLayout);
    }

    public MultiButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public MultiButtonDialog(Context context, boolean inputMode) {
        super(context, R.style.DialogLayout);
        this.inputMode = inputMode;
    }

    public void setRightClickListener(OnRightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setLeftClickListener(OnLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multi_button_dialog);
        views = new MultiButtonViews();
        // Runs after the holder exists; message mode keeps the visibility defined in the layout.
        applyMode();
    }

    private void applyMode() {
        if (inputMode) {
            views.inputRoot.setVisibility(View.VISIBLE);
            views.titleView.setVisibility(View.VISIBLE);
            views.contentView.setVisibility(View.GONE);
        }
    }

    public void setContentText(String content) {
        // Null or empty text is ignored, leaving any earlier content in place.
        if (StringUtils.isEmpty(content)) return;
        if (inputMode)
            views.inputView.setText(content);
        else {
            views.contentView.setText(content);
            // The line count is known only after layout, so the check is posted to run later;
            // single-line text is centered, while longer text keeps the layout's gravity.
            views.contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (views.contentView.getLineCount() == 1) {
                        views.contentView.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
    }

    /**
     * Unlike setContentText, this method applies no empty check.
     */
    public void setContentRes(int resId) {
        if (inputMode) {
            views.inputView.setText(resId);
        } else {
            views.contentView.setText(resId);
            views.contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (views.contentView.getLineCount() == 1) {
                        views.contentView.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
    }

    public void setRightButtonText(int resId) {
        views.rightButton.setText(resId);
    }

    public void setTitleText(String title) {
        views.titleView.setText(title);
    }

    public void showTitle(int str) {
        views.titleView.setVisibility(View.VISIBLE);
        views.titleView.setText(str);
    }

    public void setInputHint(int hint) {
        if (inputMode) views.inputView.setHint(hint);
    }

    public void setButtonTextColor(int color) {
        // The argument is a color resource id that is resolved here, not a color value.
        views.leftButton.setTextColor(getContext().getResources().getColor(color));
        views.rightButton.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * Shows the given dialog, then sets its window width to 80% of the screen, e.g. 864px on a
     * 1080px screen. A dialog of another class first gets this layout as its window content. The
     * window is resized after show() so the dialog has already been created.
     */
    public void showWithScreenWidth(Dialog dialog) {
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (!(dialog instanceof MultiButtonDialog)) {
            dialogWindow.setContentView(R.layout.multi_button_dialog);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = DisplayUtils.getScreenWidth(ExApplication.getInstance());
        lp.width = (int) (width * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setInputText(String text) {
        views.inputView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_input:
                views.inputView.setText("");
                break;
            case R.id.btn_left:
                // With no listener the button simply closes the dialog; when a listener is set,
                // closing is up to the listener.
                if (leftListener == null) {
                    dismiss();
                } else {
                    String input = "";
                    if (inputMode) {
                        // Input text is read only in input mode, so the listener never sees the
                        // hidden field's contents.
                        input = views.inputView.getText().toString();
                    }
                    leftListener.onLeftConfirm(input);
                }
                break;
            case R.id.btn_right:
                if (rightListener == null) {
                    dismiss();
                } else {
                    String input = "";
                    if (inputMode) {
                        input = views.inputView.getText().toString();
                    }
                    rightListener.onRightConfirm(input);
                }

                break;
            default:
                dismiss();
                break;
        }
    }

    public interface OnRightClickListener {
        void onRightConfirm(String input);
    }

    public interface OnLeftClickListener {
        void onLeftConfirm(String input);
    }

    /**
     * Must be built after setContentView, because findViewById searches the dialog's content. It
     * also registers the dialog as the click handler for the clear icon and both buttons.
     */
    class MultiButtonViews {
        public EditText inputView;
        public TextView titleView;
        public ImageView clearView;
        Button rightButton;
        Button leftButton;

        public TextView contentView;
        public ViewGroup inputRoot;

        public MultiButtonViews() {
            contentView = (TextView) findViewById(R.id.tv_content);
            rightButton = (Button) findViewById(R.id.btn_right);
            leftButton = (Button) findViewById(R.id.btn_left);
            titleView = (TextView) findViewById(R.id.tv_title);
            inputView = (EditText) findViewById(R.id.et_input_one);
            clearView = (ImageView) findViewById(R.id.iv_clear_input);
            inputRoot = (LinearLayout) findViewById(R.id.ll_input_root_one);

            clearView.setOnClickListener(MultiButtonDialog.this);
            rightButton.setOnClickListener(MultiButtonDialog.this);
            leftButton.setOnClickListener(MultiButtonDialog.this);
        }
    }
}
