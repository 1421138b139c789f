/*
 * Binds a RelativeLayout row to a ViewClickListener, which becomes the row's click listener, and
 * to a ServiceDistrictItem, whose serviceName fills the name TextView. A second TextView is found
 * by id and exposed as distanceText, but no binding pass writes to it. Setters store a value, set
 * its dirty bit and request a rebind. executeBindings then takes the bits under the lock and
 * updates only the views whose mask they touch. The inflate and bind overloads all end in the
 * constructor, which calls invalidateAll so that the first pass writes both bound properties.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ViewClickListener;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ServiceDistrictItem;

public class TwoTextWithRightArrowBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Places the tv_distance view at slot 2, so mapBindings locates it by id rather than by
        // binding tag.
        sViewsWithIds.put(R.id.tv_distance, 2);
    }
    // views
    public final TextView distanceText;
    private final RelativeLayout rootLayout;
    private final TextView nameText;
    // variables
    private ViewClickListener clickHandler;
    private ServiceDistrictItem serviceDistrictItem;
    // listeners
    private ClickListener clickListener;
    // bits of the variables changed since the last binding pass
    private long dirtyFlags = -1L;

    public TwoTextWithRightArrowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 3 slots: 0 is the root RelativeLayout, 1 is the name TextView and 2 is the
        // distance TextView registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        // Unlike the other two views, this one gets no setTag(null) call, because it was matched
        // by id and carries no binding tag to clear.
        this.distanceText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 belongs to both masks, 0x5 for the listener and 0x6 for the name, so this single
            // bit refreshes both.
            dirtyFlags = 0x4L;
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
        // Accepts only ids 5 and 7; for any other id it returns false and leaves the state
        // unchanged.
        boolean variableSet = true;
        if (5 == variableId) {
            setClickHandler((ViewClickListener) variable);
        } else if (7 == variableId) {
            setServiceDistrictItem((ServiceDistrictItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(ViewClickListener ClickHandler) {
        // Sets bit 0x1 after storing the handler and reports the change under id 5, the same id
        // that setVariable maps to this setter.
        this.clickHandler = ClickHandler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public ViewClickListener getClickHandler() {
        return clickHandler;
    }
    public void setServiceDistrictItem(ServiceDistrictItem serviceDistrictItem) {
        // Bit 0x2 is covered only by the name mask 0x6, so changing the item leaves the click
        // listener as it is.
        this.serviceDistrictItem = serviceDistrictItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ServiceDistrictItem getServiceDistrictItem() {
        return serviceDistrictItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing the flags under one lock means a change made mid-pass
        // is kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.callback.ViewClickListener clickHandler = this.clickHandler;
        java.lang.String javaLangStringServiceDistrictItemServiceName = null;
        com.gallalia.expressway.model.ServiceDistrictItem serviceDistrictItem = this.serviceDistrictItem;
        app.databinding.TwoTextWithRightArrowBinding.ClickListener androidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {

                if (clickHandler != null) {
                    // Reuses a single ClickListener across passes and only swaps its handler.
                    androidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new ClickListener()) : clickListener).setHandler(clickHandler));
                }
        }
        // Example: setServiceDistrictItem(null) leaves the flags at 0x2; 0x2 & 0x6 is non-zero but
        // the item is null, so null reaches setText for the name view.
        if ((dirtyFlags & 0x6L) != 0) {

                if (serviceDistrictItem != null) {
                    // read serviceDistrictItem.serviceName
                    javaLangStringServiceDistrictItemServiceName = serviceDistrictItem.serviceName;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null clickHandler leaves the listener null, which removes any previous listener
            // from the root.
            this.rootLayout.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, javaLangStringServiceDistrictItemServiceName);
        }
    }
    public static TwoTextWithRightArrowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TwoTextWithRightArrowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TwoTextWithRightArrowBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.two_text_with_right_arrow, root, attachToRoot, bindingComponent);
    }
    public static TwoTextWithRightArrowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TwoTextWithRightArrowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.two_text_with_right_arrow, null, false), bindingComponent);
    }
    public static TwoTextWithRightArrowBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TwoTextWithRightArrowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including an untagged view, by
        // throwing RuntimeException.
        if (!"layout/two_text_with_right_arrow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TwoTextWithRightArrowBinding(bindingComponent, view);
    }
    /**
     * Forwards each click on the root to the current handler together with the clicked view.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private ViewClickListener handler;
        public ClickListener setHandler(ViewClickListener handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onViewClicked(arg0);
        }
    }
}
