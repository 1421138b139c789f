/*
 * Binds two independent ViewClickListener variables to the click listeners of two views. The
 * primary handler goes to the TextView field primaryLayout. The secondary handler goes to the root
 * LinearLayout field secondaryLayout. Each setter sets its own dirty bit and requests a rebind.
 * executeBindings wraps each non-null handler in its own reusable listener class and sets the
 * listener only on the views whose mask overlaps the pending bits. No text or data is written to
 * any view. The inflate and bind overloads end in the constructor, whose invalidateAll call makes
 * the first pass set both listeners.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ViewClickListener;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ChatContentObj;

public class VoiceDefaultAnswerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Both are null because neither view is found by id alone; mapBindings locates the root and
     * the TextView through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    public final LinearLayout secondaryLayout;
    public final TextView primaryLayout;
    // variables
    private ViewClickListener primaryHandler;
    private ViewClickListener secondaryHandler;
    // listeners
    private PrimaryClickListener primaryClickListener;
    private SecondaryClickListener secondaryClickListener;
    // bits of the variables changed since the last binding pass
    private long dirtyFlags = -1L;

    public VoiceDefaultAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 2 slots: slot 0, the root, is stored as secondaryLayout and slot 1, the
        // TextView, as primaryLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.secondaryLayout = (LinearLayout) bindings[0];
        this.secondaryLayout.setTag(null);
        this.primaryLayout = (TextView) bindings[1];
        this.primaryLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, 0x9 for the TextView and 0xc for the root, so this one bit
            // refreshes both listeners.
            dirtyFlags = 0x8L;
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
        // Id 15 maps to the primary handler and 14 to the secondary handler; any id other than
        // these and 1 returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            // accepted without binding anything
        } else if (15 == variableId) {
            setPrimaryHandler((ViewClickListener) variable);
        } else if (14 == variableId) {
            setSecondaryHandler((ViewClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChatContent(ChatContentObj ChatContent) {
    }
    public ChatContentObj getChatContent() {
        return null;
    }
    public void setPrimaryHandler(ViewClickListener PrimaryHandler) {
        // Sets bit 0x1, which only the TextView's mask 0x9 covers, and reports the change under id
        // 15.
        this.primaryHandler = PrimaryHandler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public ViewClickListener getPrimaryHandler() {
        return primaryHandler;
    }
    public void setSecondaryHandler(ViewClickListener SecondaryHandler) {
        // Sets bit 0x4, which only the root's mask 0xc covers, and reports the change under id 14.
        this.secondaryHandler = SecondaryHandler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public ViewClickListener getSecondaryHandler() {
        return secondaryHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a handler set while this pass runs is
        // applied on the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.callback.ViewClickListener primaryHandler = this.primaryHandler;
        app.callback.ViewClickListener secondaryHandler = this.secondaryHandler;
        app.databinding.VoiceDefaultAnswerBinding.PrimaryClickListener androidViewViewOnClickListener = null;
        app.databinding.VoiceDefaultAnswerBinding.SecondaryClickListener androidViewViewOnClickListener1 = null;

        // Example: after setSecondaryHandler alone the flags are 0x4; 0x4 & 0x9 is zero, so the
        // TextView keeps its listener, while 0x4 & 0xc is non-zero, so the root's listener is
        // rebuilt.
        if ((dirtyFlags & 0x9L) != 0) {

                if (primaryHandler != null) {
                    // Each view has its own listener class and cached instance, so changing one
                    // handler never alters the other view's listener.
                    androidViewViewOnClickListener = (((primaryClickListener == null) ? (primaryClickListener = new PrimaryClickListener()) : primaryClickListener).setHandler(primaryHandler));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (secondaryHandler != null) {
                    androidViewViewOnClickListener1 = (((secondaryClickListener == null) ? (secondaryClickListener = new SecondaryClickListener()) : secondaryClickListener).setHandler(secondaryHandler));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null secondaryHandler leaves this value null, which removes any earlier listener
            // from the root.
            this.secondaryLayout.setOnClickListener(androidViewViewOnClickListener1);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null primaryHandler likewise clears the TextView's listener.
            this.primaryLayout.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    public static VoiceDefaultAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceDefaultAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (VoiceDefaultAnswerBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.voice_default_answer, root, attachToRoot, bindingComponent);
    }
    public static VoiceDefaultAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceDefaultAnswerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then requires, through bind, that the root carries this
        // layout's tag.
        return bind(inflater.inflate(R.layout.voice_default_answer, null, false), bindingComponent);
    }
    public static VoiceDefaultAnswerBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static VoiceDefaultAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException for any view whose tag differs from this layout's marker,
        // including an untagged view.
        if (!"layout/voice_default_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoiceDefaultAnswerBinding(bindingComponent, view);
    }
    /**
     * Wraps the secondary handler for the root view and forwards each click, with the clicked
     * view, to that handler.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private ViewClickListener handler;
        public SecondaryClickListener setHandler(ViewClickListener handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onViewClicked(arg0);
        }
    }
    /**
     * Does the same for the primary handler on the TextView; setHandler returns null for a null
     * handler, so setting it on a view clears that view's listener.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private ViewClickListener handler;
        public PrimaryClickListener setHandler(ViewClickListener handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onViewClicked(arg0);
        }
    }
}
