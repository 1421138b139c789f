/*
 * Connects a UserAdviceActivity to its layout. bind finds the message EditText and the upload
 * button under the given source, stores the EditText in the activity's field, and sends debounced
 * button clicks to uploadAdvice. unbind clears the stored field.
 */
package com.gallalia.expressway.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class UserAdviceActivity$$ViewBinder<T extends UserAdviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes a layout that lacks this id fail at bind time; the quoted text
        // names the missing target in that error.
        view = finder.findRequiredView(source, R.id.edt_message_content, "field 'mEdt_messageContent'");
        target.mEdt_messageContent = (EditText) finder.castView(view, R.id.edt_message_content, "field 'mEdt_messageContent'");
        view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadAdvice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadAdvice();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field reference is cleared here; the click listener stays on the button view.
        target.mEdt_messageContent = null;
    }
}
