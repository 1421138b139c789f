/*
 * Binds a chat answer row: a ChatContentObj supplies the text of contentText, and a
 * ViewClickListener receives clicks on the whole row. Each setter stores its value, sets its own
 * dirty bit, notifies observers and requests a rebind. executeBindings then takes and clears the
 * mask under the lock and reapplies only the views whose inputs changed. Bit 0x1 tracks the
 * presenter, 0x2 the content and 0x4 a full invalidate, so the masks 0x5 and 0x6 select the click
 * work and the text work. One reusable AnswerClickListener forwards clicks to the current
 * presenter.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ChatContentObj;

import app.callback.ViewClickListener;

public class ChatAnswerBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Neither view needs an id-only slot; both come from tagged slots.
        sViewsWithIds = null;
    }

    private final RelativeLayout rootLayout;
    private final TextView contentText;
    private ViewClickListener presenter;
    private ChatContentObj chatContent;
    /**
     * Created on the first rebind that has a non-null presenter, then reused.
     */
    private AnswerClickListener clickListener;
    /**
     * All bits are set until the constructor overwrites them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ChatAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root layout at 0 and the text view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is contained in both 0x5 and 0x6, so the next rebind redoes both the listener
            // and the text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the presenter and id 2 the content; any other id returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        switch (variableId) {
            case 4:
                setPresenter((ViewClickListener) variable);
                break;
            case 2:
                setChatContent((ChatContentObj) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(ViewClickListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 4, the same id setVariable maps to this setter, and then schedules the
        // rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public ViewClickListener getPresenter() {
        return presenter;
    }

    public void setChatContent(ChatContentObj chatContent) {
        this.chatContent = chatContent;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ChatContentObj getChatContent() {
        return chatContent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewClickListener presenter = this.presenter;
        ChatContentObj chatContent = this.chatContent;
        // Stays null when presenter is null, so the row's listener gets cleared.
        AnswerClickListener presenterOnBackButtonAndroidViewViewOnClickListener = null;
        java.lang.String chatContentText = null;

        // Example: after only setPresenter the mask is 0x1; 0x1 & 0x5 is nonzero but 0x1 & 0x6 is
        // zero, so only the listener is redone.
        if ((dirtyFlags & 0x5L) != 0) {


            if (presenter != null) {
                if (clickListener == null) {
                    clickListener = new AnswerClickListener();
                }
                // withPresenter returns the same instance with its presenter replaced, so no new
                // listener object is made per rebind.
                presenterOnBackButtonAndroidViewViewOnClickListener = clickListener.withPresenter(presenter);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null content leaves chatContentText null, and that null is passed to setText.
            if (chatContent != null) {
                // read chatContent.text
                chatContentText = chatContent.getText();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Passing null removes any listener set earlier.
            this.rootLayout.setOnClickListener(presenterOnBackButtonAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, chatContentText);
        }
    }

    public static class AnswerClickListener implements android.view.View.OnClickListener {
        private ViewClickListener presenter;

        public AnswerClickListener withPresenter(ViewClickListener presenter) {
            this.presenter = presenter;
            // A null presenter yields null, so no listener gets installed; otherwise the listener
            // returns itself.
            return this.presenter == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Depends on withPresenter having stored a non-null presenter before the listener was
            // installed.
            this.presenter.onViewClicked(arg0);
        }
    }

    public static ChatAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ChatAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ChatAnswerBinding) DataBindingUtil.inflate(inflater, R.layout.chat_answer, root, attachToRoot, bindingComponent);
    }

    public static ChatAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ChatAnswerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.chat_answer, null, false), bindingComponent);
    }

    public static ChatAnswerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ChatAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/chat_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChatAnswerBinding(bindingComponent, view);
    }
}
