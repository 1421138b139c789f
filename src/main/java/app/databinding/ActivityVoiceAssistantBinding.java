/*
 * Holds typed references to the views of the voice assistant screen, looked up once when the
 * binding is built from an inflated root view. Every static inflate and bind factory ends in the
 * constructor. The constructor runs mapBindings over seven slots, casts each slot to its view type
 * and then marks the binding dirty. No data variables are declared, so executeBindings only takes
 * and clears the dirty mask and never touches the views.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.ui.voiceLine.VoiceLineView;

public class ActivityVoiceAssistantBinding extends ViewDataBinding {


    /**
     * There are no included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps view ids to slot indexes in the bindings array; slot 0 is the root, and slots 1 to 6
     * match the indexes the constructor reads back.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.content_root, 2);
        sViewsWithIds.put(R.id.voice_root, 3);
        sViewsWithIds.put(R.id.voiceLine, 4);
        sViewsWithIds.put(R.id.iv_assistant, 5);
        sViewsWithIds.put(R.id.rv_list, 6);
    }

    public final RelativeLayout rootLayout;
    public final RelativeLayout contentRoot;
    public final ImageView ivAssistant;
    public final RecyclerView rvList;
    public final TitlebarLayout titlebar;
    public final VoiceLineView voiceLine;
    public final RelativeLayout voiceRoot;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityVoiceAssistantBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root plus the six id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag has already been checked by bind; clearing it comes before
        // setRootTag links the root view to this binding.
        this.rootLayout.setTag(null);
        this.contentRoot = (RelativeLayout) bindings[2];
        this.ivAssistant = (ImageView) bindings[5];
        this.rvList = (RecyclerView) bindings[6];
        this.titlebar = (TitlebarLayout) bindings[1];
        this.voiceLine = (VoiceLineView) bindings[4];
        this.voiceRoot = (RelativeLayout) bindings[3];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it on the spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero mask counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is rejected with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is read and cleared under the lock, so a change that arrives during the
            // rebind sets fresh bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    public static ActivityVoiceAssistantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoiceAssistantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityVoiceAssistantBinding) DataBindingUtil.inflate(inflater, R.layout.activity_voice_assistant, root, attachToRoot, bindingComponent);
    }

    public static ActivityVoiceAssistantBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoiceAssistantBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the same tag check applies.
        return bind(inflater.inflate(R.layout.activity_voice_assistant, null, false), bindingComponent);
    }

    public static ActivityVoiceAssistantBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoiceAssistantBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with a null tag, fails the comparison and
        // throws RuntimeException.
        if (!"layout/activity_voice_assistant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVoiceAssistantBinding(bindingComponent, view);
    }
}
