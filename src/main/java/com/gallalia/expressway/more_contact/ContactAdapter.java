/*
 * Shows contacts in a RecyclerView and dials a contact's number when its row is clicked.
 * setContacts replaces the whole list and refreshes every row. Each row inflates one layout, binds
 * its ContactModel through data binding and sets its holder as the presenter. The click handler
 * reads the contact back from the binding and passes its number to CallUtils together with the
 * owning activity.
 */
package com.gallalia.expressway.more_contact;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.ContactListItemBinding;

import app.callback.ViewClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.more_contact.model.ContactModel;
import com.gallalia.expressway.utils.CallUtils;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter {

	MoreContactActivity activity;
	@NonNull
	private ArrayList<ContactModel> contacts = new ArrayList<>();

	public ContactAdapter(MoreContactActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps a reference to the given list, not a copy, so later edits to it appear only after
	 * another notify. A null argument is allowed, and getItemCount then returns 0.
	 */
	public void setContacts(ArrayList<ContactModel> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder returns only ContactViewHolder, whatever
		// viewType is.
		bindItemViewHolder((ContactViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}


	/**
	 * viewType is ignored, so every row uses contact_list_item. attachToRoot is false because
	 * RecyclerView adds the view itself.
	 */
	public ContactViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.contact_list_item, parent, false);
		return new ContactViewHolder(itemView);
	}

	public void bindItemViewHolder(ContactViewHolder holder, int position) {
		holder.bindContact(contacts.get(position));
	}

	public class ContactViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
		private ContactListItemBinding binding;

		public ContactViewHolder(View itemView) {
			super(itemView);
			// The binding is made once per holder and reused each time the holder is rebound to
			// another contact.
			binding = DataBindingUtil.bind(itemView);
		}

		public void bindContact(@NonNull ContactModel contact) {
			binding.setContact(contact);
			// Sets this holder as the layout's presenter variable, so its onViewClicked is the
			// handler available to the row.
			binding.setPresenter(this);
		}

		@Override
		public void onViewClicked(View v) {
			// Reads the contact that was bound most recently, so a recycled holder dials the row
			// it now shows.
			ContactModel contact = binding.getContact();
			if (contact != null) {
				CallUtils.callPhone(activity, contact.getMoblie());
			}
		}
	}
}
