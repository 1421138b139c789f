/*
 * Binds a contact row: a ContactModel fills nameText and mobileText, and a ViewClickListener
 * receives clicks on the whole row. setPresenter and setContact each store a value, set bit 0x1 or
 * 0x2, notify observers and request a rebind, while invalidateAll sets 0x4. executeBindings takes
 * and clears the mask under the lock. It then updates the row listener when the mask matches 0x5,
 * and both texts when it matches 0x6. One ContactClickListener is created lazily and reused, with
 * its presenter replaced on each rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.more_contact.model.ContactModel;

import app.callback.ViewClickListener;

public class ContactListItemBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // All three views come from tagged slots, so no id map is needed.
        sViewsWithIds = null;
    }

    private final RelativeLayout rootLayout;
    private final TextView mobileText;
    public final TextView nameText;
    private ViewClickListener presenter;
    private ContactModel contact;
    /**
     * Created on the first rebind that has a non-null presenter and kept afterwards.
     */
    private ContactClickListener clickListener;
    /**
     * All bits are set until the constructor replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ContactListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the name at 1 and the mobile number at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileText = (TextView) bindings[2];
        this.mobileText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both 0x5 and 0x6, so a full invalidate refreshes the listener and both
            // texts.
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
            // Id 6 is the contact and id 4 the presenter; other ids return false, and a value of
            // the wrong type throws ClassCastException.
            case 6:
                setContact((ContactModel) variable);
                break;
            case 4:
                setPresenter((ViewClickListener) variable);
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

    public void setContact(ContactModel contact) {
        this.contact = contact;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 6, matching the id setVariable maps to setContact.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public ContactModel getContact() {
        return contact;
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
        java.lang.String contactMoblie = null;
        java.lang.String contactName = null;
        ViewClickListener presenter = this.presenter;
        ContactModel contact = this.contact;
        // Stays null when presenter is null, which clears the row's listener.
        ContactClickListener presenterOnBackButtonAndroidViewViewOnClickListener = null;

        // Example: after setContact alone the mask is 0x2; 0x2 & 0x5 is zero and 0x2 & 0x6 is
        // nonzero, so only the texts are redone.
        if ((dirtyFlags & 0x5L) != 0) {


            if (presenter != null) {
                if (clickListener == null) {
                    clickListener = new ContactClickListener();
                }
                // withPresenter returns the same reused instance with its presenter replaced.
                presenterOnBackButtonAndroidViewViewOnClickListener = clickListener.withPresenter(presenter);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null contact leaves both strings null, and those nulls are passed to setText.
            if (contact != null) {
                // read contact.moblie
                contactMoblie = contact.getMoblie();
                // read contact.name
                contactName = contact.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Passing null removes a listener set earlier.
            this.rootLayout.setOnClickListener(presenterOnBackButtonAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both texts are always written together, because one contact bit covers them both.
            TextViewBindingAdapter.setText(this.mobileText, contactMoblie);
            TextViewBindingAdapter.setText(this.nameText, contactName);
        }
    }

    public static class ContactClickListener implements android.view.View.OnClickListener {
        private ViewClickListener presenter;

        public ContactClickListener withPresenter(ViewClickListener presenter) {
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

    public static ContactListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContactListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ContactListItemBinding) DataBindingUtil.inflate(inflater, R.layout.contact_list_item, root, attachToRoot, bindingComponent);
    }

    public static ContactListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContactListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.contact_list_item, null, false), bindingComponent);
    }

    public static ContactListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContactListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, throws RuntimeException.
        if (!"layout/contact_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactListItemBinding(bindingComponent, view);
    }
}
