/*
 * Binds the root of activity_more_contact to its title bar and list. The steps are the same as for
 * the image screen: bind checks the tag, the constructor maps three slots and casts them, and the
 * dirty flag is set and cleared with nothing to write.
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
import android.widget.LinearLayout;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.TitlebarLayout;

/**
 * Holds the views of activity_more_contact by field. The layout declares no variables, so there
 * is never anything to bind.
 */
public class ActivityMoreContactBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are found by id; the constructor casts them by the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.rv_list, 2);
    }

    private final LinearLayout rootLayout;
    public final RecyclerView rvList;
    public final TitlebarLayout titlebar;
    /**
     * All bits are set at first, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityMoreContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for three slots: the root at 0, titlebar at 1 and rv_list at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag is cleared before setRootTag, so calling bind on this root a second time
        // throws.
        this.rootLayout.setTag(null);
        // Casts go by slot number, not by declaration order. rvList comes from slot 2 and titlebar
        // from slot 1. Changing the numbers in the static block without changing these casts would
        // cast the wrong view.
        this.rvList = (RecyclerView) bindings[2];
        this.titlebar = (TitlebarLayout) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit. requestRebind schedules a pass that just clears it.
            mDirtyFlags = 0x1L;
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
        // No variables exist here, so any id returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // After this runs, hasPendingBindings returns false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    public static ActivityMoreContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMoreContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMoreContactBinding) DataBindingUtil.inflate(inflater, R.layout.activity_more_contact, root, attachToRoot, bindingComponent);
    }

    public static ActivityMoreContactBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMoreContactBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and passed through bind, so it gets the same tag check as any
        // other root.
        return bind(inflater.inflate(R.layout.activity_more_contact, null, false), bindingComponent);
    }

    public static ActivityMoreContactBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMoreContactBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a root whose tag is null or belongs to another layout, for example
        // layout/activity_img_view_0.
        if (!"layout/activity_more_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMoreContactBinding(bindingComponent, view);
    }
}
