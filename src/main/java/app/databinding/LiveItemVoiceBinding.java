/*
 * Binds a TopicListItem and a click handler to a voice-message row: four text views for name,
 * time, content length and address, plus a layout whose clicks are passed to the handler. Each
 * setter sets its own bit in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * the bits, rewrites the texts only when the item bit or the all bit is set, and replaces the
 * click listener only when the handler bit or the all bit is set. One VoiceClickListener is
 * created on first use and reused, with its handler replaced on each pass. Every static inflate
 * and bind path ends in the constructor, whose invalidateAll makes the first pass write
 * everything.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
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

public class LiveItemVoiceBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get fixed slots 6 to 8 in the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CircleImageView avatar;

    public final ImageView voiceIcon;
    // views
    private final LinearLayout root;

    private final TextView userName;

    private final TextView createTime;

    private final RelativeLayout clickableLayout;

    private final TextView contentLength;

    private final TextView address;

    public final RelativeLayout userInfoRoot;
    // variables
    private ViewClickListener handler;

    private TopicListItem topicItem;

    // listeners
    private VoiceClickListener clickListener;

    // dirty flag
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_info_root, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.iv_voiceIcon, 8);
    }

    public LiveItemVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: 0 to 5 come from the tags on bound views and 6 to 8 from the id table; each
        // cast below relies on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[7];
        // avatar, voiceIcon and userInfoRoot are found by id, so their tags are not cleared like
        // those of the bound views.
        this.voiceIcon = (ImageView) bindings[8];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.userName = (TextView) bindings[1];
        this.userName.setTag(null);
        this.createTime = (TextView) bindings[2];
        this.createTime.setTag(null);
        this.clickableLayout = (RelativeLayout) bindings[3];
        this.clickableLayout.setTag(null);
        this.contentLength = (TextView) bindings[4];
        this.contentLength.setTag(null);
        this.address = (TextView) bindings[5];
        this.address.setTag(null);
        this.userInfoRoot = (RelativeLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the all-dirty bit and lies in both masks 0x5 and 0x6, so after invalidateAll
            // both the texts and the click listener are written.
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
        switch (variableId) {
            // Id 4 selects the handler and id 17 the item. A value of the wrong type fails in the
            // cast, and any other id returns false.
            case 4:
                setHandler((ViewClickListener) variable);
                break;
            case 17:
                setTopicItem((TopicListItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(ViewClickListener Handler) {
        this.handler = Handler;
        synchronized (this) {
            // The handler uses bit 0x1 and the item uses bit 0x2, so changing one does not rewrite
            // the views that depend only on the other.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ViewClickListener getHandler() {
        return handler;
    }
    public void setTopicItem(TopicListItem TopicItem) {
        this.topicItem = TopicItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // The flags are read and cleared under the setters' lock, so bits set during this pass
            // start another pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String address = null;
        VoiceClickListener handlerGetClickVoiceHandle = null;
        ViewClickListener handler = this.handler;
        boolean nameIsEmpty = false;
        String userAccount = null;
        String createTime = null;
        String userName = null;
        TopicListItem voiceItemVariable = topicItem;
        String contentLength = null;

        // With a null handler, handlerGetClickVoiceHandle stays null and the clickable layout's
        // listener is removed below instead of still pointing at the old handler.
        if ((dirtyFlags & 0x5L) != 0) {
            if (handler != null) {
                // The listener object lives for the life of the binding; each pass only swaps the
                // handler it forwards to.
                if (clickListener == null) {
                    clickListener = new VoiceClickListener();
                }
                handlerGetClickVoiceHandle = clickListener.setHandler(handler);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null item leaves every string null and makes nameIsEmpty true; userAccount then
            // also stays null, so all four text views are cleared.
            if (voiceItemVariable != null) {
                // read voiceItem.contentLength
                contentLength = voiceItemVariable.getContentLength();
                // read voiceItem.createTime
                createTime = voiceItemVariable.getCreateTime();
                // read voiceItem.address
                address = voiceItemVariable.getAddress();
                // read voiceItem.userName
                userName = voiceItemVariable.getUserName();
            }


            nameIsEmpty = userName == null;

            // 0x10 (name null) or 0x8 (name present) is set only in the local copy, to decide
            // below whether the account getter is called.
            if ((dirtyFlags & 0x6L) != 0) {
                if (nameIsEmpty) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        // getUserAccount is called only when the name is null; a present name skips it.
        if ((dirtyFlags & 0x10L) != 0) {

            if (voiceItemVariable != null) {
                // read voiceItem.userAccount
                userAccount = voiceItemVariable.getUserAccount();
            }
        }
        // The displayed name is kept in userAccount, which is what goes into the userName view.
        // Name null with account "u1" shows "u1"; name "Bo" shows "Bo".
        if ((dirtyFlags & 0x6L) != 0) {
            // read userName == null ? userAccount : userName
            userAccount = nameIsEmpty ? userAccount : userName;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.userName, userAccount);
            TextViewBindingAdapter.setText(this.createTime, createTime);
            TextViewBindingAdapter.setText(this.contentLength, contentLength);
            TextViewBindingAdapter.setText(this.address, address);
        }
        // Runs when the handler bit or the all bit is set, but not for an item change, so setting
        // a new item keeps the current click listener.
        if ((dirtyFlags & 0x5L) != 0) {
            this.clickableLayout.setOnClickListener(handlerGetClickVoiceHandle);
        }
    }
    /**
     * Overloads without a component use DataBindingUtil's default one; the overloads taking a
     * parent go through DataBindingUtil.inflate, and the rest inflate with no parent and pass the
     * view to bind.
     */
    public static LiveItemVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LiveItemVoiceBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.live_item_voice, root, attachToRoot, bindingComponent);
    }
    public static LiveItemVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemVoiceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.live_item_voice, null, false), bindingComponent);
    }
    public static LiveItemVoiceBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveItemVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged for live_item_voice is accepted; any other view throws a
        // RuntimeException that shows the tag it found.
        if (!"layout/live_item_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveItemVoiceBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): voiceItem
        flag 2 (0x4L): null
        flag 3 (0x8L): voiceItem.userName != null
        flag 4 (0x10L): voiceItem.userName == null
    flag mapping end*/
    public static class VoiceClickListener implements android.view.View.OnClickListener{
        /**
         * The handler that onClick calls; executeBindings replaces it whenever the handler bit or
         * the all bit is set and the handler is not null.
         */
        private ViewClickListener handler;
        public VoiceClickListener setHandler(ViewClickListener value) {
            this.handler = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which then removes the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls the handler without a null check; executeBindings attaches this object only
            // right after giving it a non-null handler.
            this.handler.onViewClicked(view);
        }
    }
}
