/*
 * One-button message dialog whose OK view calls a listener or, when none is set, closes the
 * dialog. onCreate sets the layout and binds the views through SingleButtonViews, so the content,
 * title and color setters need the dialog to be created first. The back key always closes it.
 */
package com.gallalia.expressway.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.utils.StringUtils;

public class SingleButtonDialog extends Dialog implements View.OnClickListener {

    private OnOkClickListener okListener;
    private SingleButtonViews views;
    private Context context;

    public SingleButtonDialog(Context context) {
        super(context, R.style.DialogLayout);
    }

    public SingleButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setOkListener(OnOkClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_single_button_layout);
        // Views are looked up only after setContentView has installed the layout.
        views = new SingleButtonViews();
    }

    public void setContentText(String content) {
        // Empty or null content leaves the current text unchanged; setContentRes has no such
        // check.
        if (!StringUtils.isEmpty(content)) {
            views.contentView.setText(content);
            // Centering waits for layout, when the line count is known; single-line text is
            // centered.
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

    public void setOkBackgroundColor(int color) {
        views.okView.setBackgroundColor(getContext().getResources().getColor(color));
    }

    public void setContentRes(int resId) {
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

    /**
     * Overrides the dialog's own title so that the layout's title view is made visible and shows
     * the text instead.
     */
    @Override
    public void setTitle(int res) {
        views.titleView.setVisibility(View.VISIBLE);
        views.titleView.setText(res);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // When a listener is set it takes over, so the dialog stays open unless the
                // listener closes it.
                if (okListener != null) {
                    okListener.onOkClick();
                } else {
                    close();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed and always closes the dialog, even when an OK listener is set; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    class SingleButtonViews {
        TextView titleView;
        public TextView contentView;
        TextView okView;

        public SingleButtonViews() {
            titleView = (TextView) findViewById(R.id.tv_title);
            contentView = (TextView) findViewById(R.id.tv_content);
            okView = (TextView) findViewById(R.id.tv_ok);
            okView.setOnClickListener(SingleButtonDialog.this);
        }

    }

    public interface OnOkClickListener {
        void onOkClick();
    }

}
