/*
 * Binds one TopicListItem to a row of four text views showing a user name, creation time, content
 * and address. setTopicItem stores the item, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock and writes the views
 * only when a relevant bit was set. Every static inflate and bind path ends in the constructor,
 * which maps the views and calls invalidateAll so the first pass fills every view. When the item's
 * user name is null, its user account is shown in its place.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.driver_revelation.model.TopicListItem;

public class LiveItemTextBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to fixed slots in the bindings array for views that have an id but no binding
     * expression; here slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CircleImageView avatar;

    // views
    private final LinearLayout root;

    private final TextView userName;

    private final TextView createTime;

    private final TextView content;

    private final TextView address;

    public final RelativeLayout userInfoRoot;
    // variables
    private TopicListItem topicItem;

    // dirty flag
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_info_root, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
    }

    public LiveItemTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills 7 slots. Slots 0 to 4 come from the tags on bound views and slots 5
        // and 6 come from the id table; each cast below depends on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // avatar and userInfoRoot are found by id, not by a binding tag, so their tags are left
        // untouched while the bound views have theirs cleared.
        this.avatar = (CircleImageView) bindings[6];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.userName = (TextView) bindings[1];
        this.userName.setTag(null);
        this.createTime = (TextView) bindings[2];
        this.createTime.setTag(null);
        this.content = (TextView) bindings[3];
        this.content.setTag(null);
        this.address = (TextView) bindings[4];
        this.address.setTag(null);
        this.userInfoRoot = (RelativeLayout) bindings[5];
        // setRootTag stores this binding on the root view, so DataBindingUtil can find the binding
        // from the view later.
        setRootTag(root);
        // Marks everything dirty, so the first pass runs even if no item is ever set; in that case
        // all four views get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the all-dirty bit. It falls inside the 0x3 mask that executeBindings tests,
            // so it forces all four texts to be rewritten.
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
            // 17 is the only variable id this binding accepts. Any other id returns false so the
            // caller knows the variable is not part of this layout.
            case 17:
                setTopicItem((TopicListItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setTopicItem(TopicListItem TopicItem) {
        this.topicItem = TopicItem;
        synchronized (this) {
            // Bit 0x1 records that the item changed; requestRebind schedules executeBindings
            // instead of running it here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public TopicListItem getTopicItem() {
        return topicItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the same lock the setters use, so a setter that
            // runs during this pass leaves new bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean nameIsEmpty = false;
        String userName = null;
        String userAccount = null;
        String address = null;
        String content = null;
        TopicListItem itemVariable = topicItem;
        String createTime = null;

        // 0x3 means item changed or full invalidation; if neither bit is set, nothing below writes
        // to a view.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all four strings null, so the views are cleared instead of
            // keeping the previous item's text; nameIsEmpty then becomes true.
            if (itemVariable != null) {
                // read itemVariable.createTime
                createTime = itemVariable.getCreateTime();
                // read itemVariable.address
                address = itemVariable.getAddress();
                // read itemVariable.content
                content = itemVariable.getContent();
                // read itemVariable.userName
                userName = itemVariable.getUserName();
            }

            nameIsEmpty = userName == null;

            // The 0x8 or 0x4 bit is set only in the local copy and decides whether the account
            // getter must be called; it is never stored back in mDirtyFlags.
            if ((dirtyFlags & 0x3L) != 0) {
                if (nameIsEmpty) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        // The account is fetched only when the name is null: with name null and account "u1" the
        // view shows "u1", while with name "Ann" getUserAccount is never called.
        if ((dirtyFlags & 0x8L) != 0) {

            if (itemVariable != null) {
                // read itemVariable.userAccount
                userAccount = itemVariable.getUserAccount();
            }
        }
        // The choice overwrites the local userName, so the userName view receives the account
        // whenever the name was null, or null when there is no item.
        if ((dirtyFlags & 0x3L) != 0) {
            // read userName == null ? userAccount : userName
            userName = nameIsEmpty ? userAccount : userName;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.userName, userName);
            TextViewBindingAdapter.setText(this.createTime, createTime);
            TextViewBindingAdapter.setText(this.content, content);
            TextViewBindingAdapter.setText(this.address, address);
        }
    }
    /**
     * Overloads without a component use DataBindingUtil's default one; the overloads taking a
     * parent go through DataBindingUtil.inflate, and the rest inflate with no parent and pass the
     * view to bind.
     */
    public static LiveItemTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LiveItemTextBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.live_item_text, root, attachToRoot, bindingComponent);
    }
    public static LiveItemTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemTextBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.live_item_text, null, false), bindingComponent);
    }
    public static LiveItemTextBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind accepts only a root view carrying this layout's tag; a view from any other layout
        // throws a RuntimeException that shows the tag it found.
        if (!"layout/live_item_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveItemTextBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topicItem
        flag 1 (0x2L): null
        flag 2 (0x4L): topicItem.userName != null
        flag 3 (0x8L): topicItem.userName == null
    flag mapping end*/
}
