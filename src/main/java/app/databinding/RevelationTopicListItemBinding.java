/*
 * Binds a LiveListObj, a list position and a click handler to a topic row with a cover image, a
 * title, a status text and an indicator. Each of the three setters sets one bit in mDirtyFlags.
 * executeBindings then updates only the views fed by the bits it finds: the position sets the
 * indicator's visibility, the handler sets the root's click listener, and the item sets the cover,
 * the title, and the status text and its color. The status text and color come from one of two
 * resource pairs, chosen by whether the item's isPersonal value equals 1. Every static inflate and
 * bind path ends in the constructor, whose invalidateAll makes the first pass write every view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.driver_revelation.model.LiveListObj;

import app.callback.ViewClickListener;
import images.ImageBindingAdapter;

public class RevelationTopicListItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every view used here has a binding expression and is found by its tag, not by
     * id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView cover;

    // views
    public final ImageView indicator;
    private final RelativeLayout root;

    private final TextView title;

    public final TextView statusText;
    // variables
    private int position;

    private ViewClickListener handler;

    private LiveListObj liveItem;

    // listeners
    private TopicClickListener clickListener;

    // dirty flag
    private long mDirtyFlags = -1;

    public RevelationTopicListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, 0 to 4, all filled from binding tags; each cast below relies on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.cover.setTag(null);
        this.indicator = (ImageView) bindings[4];
        this.indicator.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        // setRootTag stores this binding on the root view, so DataBindingUtil can find the binding
        // from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the all-dirty bit and appears in each of the masks 0x9, 0xa and 0xc, so one
            // invalidateAll refreshes all three groups of views.
            mDirtyFlags = 0x8L;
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
            case 10:
                // The cast unboxes an Integer, so a null or non-Integer value throws instead of
                // setting a position.
                setPosition((int) variable);
                break;
            case 4:
                setHandler((ViewClickListener) variable);
                break;
            case 12:
                setLiveItem((LiveListObj) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPosition(int Position) {
        this.position = Position;
        synchronized (this) {
            // The bits are 0x1 for position, 0x2 for handler and 0x4 for liveItem; executeBindings
            // pairs each with the all bit 0x8.
            mDirtyFlags |= 0x1L;
        }
        // The ids passed to notifyPropertyChanged match the ones setVariable switches on: 10 for
        // position, 4 for handler and 12 for liveItem.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public int getPosition() {
        return position;
    }
    public void setHandler(ViewClickListener Handler) {
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ViewClickListener getHandler() {
        return handler;
    }
    public void setLiveItem(LiveListObj LiveItem) {
        this.liveItem = LiveItem;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public LiveListObj getLiveItem() {
        return liveItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the setters' lock, so a setter that runs during
            // this pass sets new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int positionVariable = position;
        ViewClickListener handlerVariable = handler;
        TopicClickListener rootClickListener = null;
        LiveListObj liveItemVariable = liveItem;
        boolean isPersonal = false;
        boolean positionIsFirst = false;
        int indicatorVisibility = 0;
        String liveItemImage = null;
        String liveItemTitle = null;
        int liveItemIsPersonal = 0;
        String statusTextValue = null;
        int statusTextColor = 0;

        // With rows at positions 0, 1 and 2, only row 0 gets VISIBLE; the others are set to GONE
        // explicitly, so a reused row at another position hides the indicator again.
        if ((dirtyFlags & 0x9L) != 0) {
            // read position == 0
            positionIsFirst = positionVariable == 0;

            if ((dirtyFlags & 0x9L) != 0) {
                if (positionIsFirst) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // only the first item shows the indicator
            indicatorVisibility = positionIsFirst ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null handler leaves rootClickListener null, so the root's click listener is
            // removed below.
            if (handlerVariable != null) {
                if (clickListener == null) {
                    clickListener = new TopicClickListener();
                }
                rootClickListener = clickListener.setHandler(handlerVariable);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // With a null item, the title and image stay null and liveItemIsPersonal stays 0, so
            // the row shows the action_join text in colorPrimary.
            if (liveItemVariable != null) {
                // read liveItem.title
                liveItemTitle = liveItemVariable.getTitle();
                // read liveItem.isPersonal
                liveItemIsPersonal = liveItemVariable.getIsPersonal();
                // read liveItem.image
                liveItemImage = liveItemVariable.getImage();
            }
            // read liveItem.isPersonal == 1
            isPersonal = liveItemIsPersonal == 1;

            if ((dirtyFlags & 0xcL) != 0) {
                if (isPersonal) {
                    dirtyFlags |= 0x80L | 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L | 0x100L;
                }
            }

            // read liveItem.isPersonal == 1 ? R.string.my_live : R.string.action_join
            statusTextValue = isPersonal ? this.statusText.getResources().getString(R.string.my_live) : this.statusText.getResources().getString(R.string.action_join);
            // read liveItem.isPersonal == 1 ? R.color.colorThirdLoginGrey : R.color.colorPrimary
            statusTextColor = isPersonal ? getColorFromResource(this.statusText, R.color.colorThirdLoginGrey) : getColorFromResource(this.statusText, R.color.colorPrimary);
        }
        // The cover, title and status are rewritten only when the item bit or the all bit is set,
        // so a change of position or handler alone does not reload the image.
        if ((dirtyFlags & 0xcL) != 0) {
            ImageBindingAdapter.loadImage(this.cover, liveItemImage);
            TextViewBindingAdapter.setText(this.title, liveItemTitle);
            TextViewBindingAdapter.setText(this.statusText, statusTextValue);
            this.statusText.setTextColor(statusTextColor);
        }
        // The indicator changes only when the position bit or the all bit is set.
        if ((dirtyFlags & 0x9L) != 0) {
            this.indicator.setVisibility(indicatorVisibility);
        }
        // The root listener is replaced only when the handler bit or the all bit is set; a null
        // value clears it.
        if ((dirtyFlags & 0xaL) != 0) {
            this.root.setOnClickListener(rootClickListener);
        }
    }
    /**
     * Overloads without a component use DataBindingUtil's default one; the overloads taking a
     * parent go through DataBindingUtil.inflate, and the rest inflate with no parent and pass the
     * view to bind.
     */
    public static RevelationTopicListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RevelationTopicListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RevelationTopicListItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.revelation_topic_list_item, root, attachToRoot, bindingComponent);
    }
    public static RevelationTopicListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RevelationTopicListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.revelation_topic_list_item, null, false), bindingComponent);
    }
    public static RevelationTopicListItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RevelationTopicListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged for revelation_topic_list_item is accepted; any other view
        // throws a RuntimeException that shows the tag it found.
        if (!"layout/revelation_topic_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RevelationTopicListItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): handler
        flag 2 (0x4L): liveItem
        flag 3 (0x8L): null
        flag 4 (0x10L): position != 0
        flag 5 (0x20L): position == 0
        flag 6 (0x40L): liveItem.isPersonal != 1 (status text)
        flag 7 (0x80L): liveItem.isPersonal == 1 (status text)
        flag 8 (0x100L): liveItem.isPersonal != 1 (status color)
        flag 9 (0x200L): liveItem.isPersonal == 1 (status color)
    flag mapping end*/
    public static class TopicClickListener implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings before this listener is attached to the root.
         */
        private ViewClickListener handler;
        public TopicClickListener setHandler(ViewClickListener value) {
            this.handler = value;
            // Returns null for a null handler, so the result can be passed straight to
            // setOnClickListener to clear the root's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Needs a non-null handler; executeBindings attaches this object only after setHandler
            // has received a non-null value.
            this.handler.onViewClicked(view);
        }
    }
}
