/*
 * Binds a LinearLayout header to a single ChatContentObj, whose getText() result fills a TextView.
 * A RecyclerView is located by id and exposed publicly, but no binding pass writes to it.
 * setChatContent stores the object, sets dirty bit 0x1 and requests a rebind. executeBindings then
 * reads the flags under the lock and refreshes the text when either that bit or the invalidation
 * bit 0x2 is set.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ChatContentObj;

public class VoiceAnswerHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Places the content_list view at slot 2 by id; it is exposed as contentList and only its
        // reference is bound.
        sViewsWithIds.put(R.id.content_list, 2);
    }
    // views
    public final RecyclerView contentList;
    private final LinearLayout rootLayout;
    private final TextView contentText;
    // variables
    private ChatContentObj chatContent;
    // bits of the variables changed since the last binding pass
    private long dirtyFlags = -1L;

    public VoiceAnswerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 3 slots: 0 is the root LinearLayout, 1 is the text view and 2 is the
        // RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentList = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x2 is enough because the text mask 0x3 contains it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 is the only variable this layout accepts; for any other id it returns false.
        if (8 == variableId) {
            setChatContent((ChatContentObj) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChatContent(ChatContentObj chatContent) {
        // Stores the object before setting bit 0x1 so that the scheduled pass reads it, and
        // reports the change under id 8.
        this.chatContent = chatContent;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
        // Copies and resets the flags atomically, so a setChatContent call made during the pass is
        // not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.gallalia.expressway.customService.model.ChatContentObj chatContent = this.chatContent;
        java.lang.String chatContentText = null;

        // Example: with flags 0x1 the check 0x1 & 0x3 passes; if chatContent is null, getText() is
        // skipped and null reaches setText.
        if ((dirtyFlags & 0x3L) != 0) {

                if (chatContent != null) {
                    // read chatContent.getText()
                    chatContentText = chatContent.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, chatContentText);
        }
    }
    public static VoiceAnswerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceAnswerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (VoiceAnswerHeaderBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.voice_answer_header, root, attachToRoot, bindingComponent);
    }
    public static VoiceAnswerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceAnswerHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the view through bind's tag check.
        return bind(inflater.inflate(R.layout.voice_answer_header, null, false), bindingComponent);
    }
    public static VoiceAnswerHeaderBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceAnswerHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, so a view from another layout is never
        // wrapped.
        if (!"layout/voice_answer_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoiceAnswerHeaderBinding(bindingComponent, view);
    }
}
