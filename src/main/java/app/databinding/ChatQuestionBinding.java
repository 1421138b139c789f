/*
 * Binds a chat question row by putting the text of a ChatContentObj into contentText.
 * setChatContent stores the object, sets bit 0x1, notifies observers with id 3 and requests a
 * rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the mask under the
 * lock and, when either bit is set, reads the text and applies it. No click handling is bound.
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

public class ChatQuestionBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both views come from tagged slots, so there is no id map.
        sViewsWithIds = null;
    }

    private final RelativeLayout rootLayout;
    private final TextView contentText;
    private ChatContentObj chatContent;
    /**
     * All bits are set until the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ChatQuestionBinding(DataBindingComponent bindingComponent, View root) {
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
            // 0x2 is the full-invalidate bit; it lies inside the 0x3 mask that executeBindings
            // tests.
            mDirtyFlags = 0x2L;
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
        switch (variableId) {
            // Only id 3, the content, is accepted; every other id returns false.
            case 3:
                setChatContent((ChatContentObj) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setChatContent(ChatContentObj chatContent) {
        this.chatContent = chatContent;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The notify id matches the id setVariable maps to this setter.
        notifyPropertyChanged(3);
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
        ChatContentObj chatContent = this.chatContent;
        java.lang.String chatContentText = null;

        // Either the content bit or the invalidate bit refreshes the text; for example, after
        // setChatContent the mask is 0x1, and 0x1 & 0x3 is 1.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null content the text stays null and the view is given null.
            if (chatContent != null) {
                // read chatContent.text
                chatContentText = chatContent.getText();
            }
        }
        // This test uses the same mask as the one above, so the text is set exactly when it was
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, chatContentText);
        }
    }

    public static ChatQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ChatQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ChatQuestionBinding) DataBindingUtil.inflate(inflater, R.layout.chat_question, root, attachToRoot, bindingComponent);
    }

    public static ChatQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ChatQuestionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.chat_question, null, false), bindingComponent);
    }

    public static ChatQuestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ChatQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or a null tag, throws RuntimeException.
        if (!"layout/chat_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChatQuestionBinding(bindingComponent, view);
    }
}
