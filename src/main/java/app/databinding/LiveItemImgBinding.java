/*
 * Binds a list item that shows a topic's user name, creation time and address, and sends clicks on
 * its image to a ViewClickListener. The setters set bit 0x1 for the presenter or 0x2 for the
 * TopicListItem and request a rebind, while invalidateAll sets 0x4. executeBindings takes and
 * clears the mask under the lock, then redoes the image listener on 0x5 and the three texts on
 * 0x6. When the item has no user name, its user account is shown in that place. The avatar and the
 * user-info container are exposed as fields but are not filled from data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.driver_revelation.model.TopicListItem;

import app.callback.ViewClickListener;

public class LiveItemImgBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two views are reached only by id and land in slots 5 and 6; slots 0 to 4 are tagged
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_info_root, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
    }

    /**
     * executeBindings never sets anything on this view.
     */
    public final CircleImageView avatar;
    public final ImageView clickableImage;
    private final LinearLayout rootLayout;
    private final TextView userNameText;
    private final TextView createTimeText;
    private final TextView addressText;
    public final RelativeLayout userInfoRoot;
    private ViewClickListener presenter;
    private TopicListItem topicItem;
    /**
     * Created on the first rebind that has a non-null presenter, then reused.
     */
    private LiveImageClickListener clickListener;
    /**
     * All bits are set until the constructor replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LiveItemImgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: five tagged views plus the two id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[6];
        this.clickableImage = (ImageView) bindings[3];
        this.clickableImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userNameText = (TextView) bindings[1];
        this.userNameText.setTag(null);
        this.createTimeText = (TextView) bindings[2];
        this.createTimeText.setTag(null);
        this.addressText = (TextView) bindings[4];
        this.addressText.setTag(null);
        this.userInfoRoot = (RelativeLayout) bindings[5];
        // The id-only views at slots 5 and 6 get no setTag(null) call; only the tagged views have
        // their tags cleared.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // 0x4 lies in both 0x5 and 0x6, so a full invalidate refreshes the listener and every
        // text.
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
            // Id 4 is the presenter and id 17 the topic item; any other id returns false.
            case 4:
                setPresenter((ViewClickListener) variable);
                break;
            case 17:
                setTopicItem((TopicListItem) variable);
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
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public ViewClickListener getPresenter() {
        return presenter;
    }

    public void setTopicItem(TopicListItem topicItem) {
        this.topicItem = topicItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 17, matching the id setVariable maps to setTopicItem.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topicItemUserName = null;
        java.lang.String topicItemCreateTime = null;
        java.lang.String topicItemAddress = null;
        ViewClickListener presenter = this.presenter;
        TopicListItem topicItem = this.topicItem;
        // Stays null when presenter is null, which clears the image's listener.
        LiveImageClickListener presenterOnComplageItemImgClickedAndroidViewViewOnClickListener = null;
        // Defaults to false, so the account fallback cannot run when the 0x6 bits are clear.
        boolean topicItemUserNameEqualsNull = false;
        java.lang.String topicItemUserAccount = null;

        // Example: after setPresenter alone the mask is 0x1, so only this listener block runs and
        // the texts are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {


            if (presenter != null) {
                if (clickListener == null) {
                    clickListener = new LiveImageClickListener();
                }
                presenterOnComplageItemImgClickedAndroidViewViewOnClickListener = clickListener.withPresenter(presenter);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null item leaves all three strings null.
            if (topicItem != null) {
                // read topicItem.userName
                topicItemUserName = topicItem.getUserName();
                // read topicItem.createTime
                topicItemCreateTime = topicItem.getCreateTime();
                // read topicItem.address
                topicItemAddress = topicItem.getAddress();
            }

            // Also evaluated for a null item; its user name is then null, so the flag becomes
            // true.
            topicItemUserNameEqualsNull = (topicItemUserName) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                // In the local mask, 0x10 marks a missing user name and 0x8 a present one.
                if (topicItemUserNameEqualsNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // The account is read only when the name is missing; for a null item it stays null.
            if (topicItemUserNameEqualsNull) {
                if (topicItem != null) {
                    // read topicItem.userAccount
                    topicItemUserAccount = topicItem.getUserAccount();
                }
            }
        }

        // Example: an item with a null user name and account "A" shows "A"; an item with user name
        // "B" shows "B" and its account is never read.
        if ((dirtyFlags & 0x6L) != 0) {

            if (topicItemUserNameEqualsNull) {
                // fall back to the account when the user name is missing
                topicItemUserName = topicItemUserAccount;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the image gets this listener; the rest of the item is not clickable through
            // this binding.
            this.clickableImage.setOnClickListener(presenterOnComplageItemImgClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The creation time and address go to the view exactly as the item's getters return
            // them.
            TextViewBindingAdapter.setText(this.userNameText, topicItemUserName);
            TextViewBindingAdapter.setText(this.createTimeText, topicItemCreateTime);
            TextViewBindingAdapter.setText(this.addressText, topicItemAddress);
        }
    }

    public static class LiveImageClickListener implements android.view.View.OnClickListener {
        private ViewClickListener presenter;

        public LiveImageClickListener withPresenter(ViewClickListener presenter) {
            this.presenter = presenter;
            // A null presenter yields null, so no listener is installed; otherwise the listener
            // returns itself.
            return this.presenter == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Depends on a non-null presenter having been stored by withPresenter.
            this.presenter.onViewClicked(arg0);
        }
    }

    public static LiveItemImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LiveItemImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LiveItemImgBinding) DataBindingUtil.inflate(inflater, R.layout.live_item_img, root, attachToRoot, bindingComponent);
    }

    public static LiveItemImgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LiveItemImgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.live_item_img, null, false), bindingComponent);
    }

    public static LiveItemImgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LiveItemImgBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, throws RuntimeException.
        if (!"layout/live_item_img_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveItemImgBinding(bindingComponent, view);
    }
}
