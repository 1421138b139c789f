/*
 * Binds the root of activity_revelation_room: bind checks the root's tag, and the constructor maps
 * twelve views into slots. Two string variables feed the two status text views. A setter stores
 * its value, marks its own dirty bit and requests a rebind. Later, executeBindings takes and
 * clears all bits under the lock and rewrites only the text views whose bits were set. Each setter
 * can also be reached through setVariable by its numeric id.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.ui.voiceLine.VoiceLineView;

/**
 * Holds the views of activity_revelation_room and shows the two status texts over the cover:
 * primaryText (the join count) and secondaryText (the room status).
 */
public class ActivityRevelationRoomBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are the two tagged status texts; the views below are found by id from
        // slot 3 on. The constructor casts by these same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.status_root, 4);
        sViewsWithIds.put(R.id.titlebar, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.rv_content, 7);
        sViewsWithIds.put(R.id.input_root, 8);
        sViewsWithIds.put(R.id.voiceLine, 9);
        sViewsWithIds.put(R.id.input_parent, 10);
        sViewsWithIds.put(R.id.edt_text_input, 11);
    }

    public final RelativeLayout root;
    private final TextView primaryTextView;
    private final TextView secondaryTextView;
    public final ImageView ivCover;
    public final LinearLayout statusRoot;
    public final TitlebarLayout titlebar;
    public final SuperSwipeRefreshLayout refreshLayout;
    public final PagingRecyclerView rvContent;
    public final RelativeLayout inputRoot;
    public final VoiceLineView voiceLine;
    public final LinearLayout inputParent;
    public final EditText edtTextInput;
    /**
     * Held here until executeBindings copies them into the text views. The getters return these
     * fields, not the views' current text.
     */
    private String primaryText;
    private String secondaryText;
    /**
     * All bits are set at first, which covers both text masks.
     */
    private long mDirtyFlags = -1L;

    public ActivityRevelationRoomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: 0 is the root, 1 and 2 are the texts, and 3 to 11 are the views found by
        // id.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        // Clearing the tags on the root and both texts means that calling bind on this root again
        // throws. setRootTag then attaches this binding.
        this.root.setTag(null);
        this.primaryTextView = (TextView) bindings[1];
        this.primaryTextView.setTag(null);
        this.secondaryTextView = (TextView) bindings[2];
        this.secondaryTextView.setTag(null);
        this.ivCover = (ImageView) bindings[3];
        this.statusRoot = (LinearLayout) bindings[4];
        this.titlebar = (TitlebarLayout) bindings[5];
        this.refreshLayout = (SuperSwipeRefreshLayout) bindings[6];
        this.rvContent = (PagingRecyclerView) bindings[7];
        this.inputRoot = (RelativeLayout) bindings[8];
        this.voiceLine = (VoiceLineView) bindings[9];
        this.inputParent = (LinearLayout) bindings[10];
        this.edtTextInput = (EditText) bindings[11];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits are 0x1 primaryText, 0x2 secondaryText and 0x4 everything. 0x4 is in
            // both masks 0x5 and 0x6, so both texts are rewritten.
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
        // Accepted ids are primaryText (18) and secondaryText (19). Others return false.
        switch (variableId) {
            case 18:
                // The cast makes a value of any type other than String throw ClassCastException. A
                // null is stored as it is.
                setPrimaryText((String) variable);
                break;
            case 19:
                setSecondaryText((String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The view changes only when executeBindings runs, not during this call. Two calls before that
     * run leave one bit set, so only the last value is written, and only once.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 18 is primaryText's id in DataBinderMapper's lookup, the same number that setVariable
        // accepts.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Same steps as setPrimaryText, with bit 0x2 and id 19.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and zeroed under the lock. The fields are then read into locals
            // for the writes below.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String primaryText = this.primaryText;
        String secondaryText = this.secondaryText;

        // Worked case: after only setPrimaryText, the flags are 0x1. 0x1 & 0x5 is nonzero, so the
        // primary view is written. 0x1 & 0x6 is 0, so the secondary view is left alone.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.primaryTextView, primaryText);
        }
        // After setSecondaryText alone, only this branch runs.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryTextView, secondaryText);
        }
    }

    public static ActivityRevelationRoomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRevelationRoomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRevelationRoomBinding) DataBindingUtil.inflate(inflater, R.layout.activity_revelation_room, root, attachToRoot, bindingComponent);
    }

    public static ActivityRevelationRoomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRevelationRoomBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind like any other root.
        return bind(inflater.inflate(R.layout.activity_revelation_room, null, false), bindingComponent);
    }

    public static ActivityRevelationRoomBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRevelationRoomBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a root whose tag is null, as after an earlier bind, or belongs to another
        // layout.
        if (!"layout/activity_revelation_room_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRevelationRoomBinding(bindingComponent, view);
    }
}
