/*
 * A screen that loads hotline contacts from the server and lists them. onCreate sets the
 * data-bound layout, builds the adapter and the list, and then starts the request. The loading
 * indicator appears before the call and is hidden in both the success and the error callback. A
 * successful result passes its list to the adapter, while a failed result or a network error shows
 * a toast instead.
 */
package com.gallalia.expressway.more_contact;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import app.databinding.ActivityMoreContactBinding;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.more_contact.model.ContactModel;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MoreContactActivity extends BaseActivity {

	ContactAdapter contactAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before loadContacts because the response callback uses
		// contactAdapter.
		ActivityMoreContactBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_more_contact);
		initView(binding);
		loadContacts();
	}

	private void initView(ActivityMoreContactBinding binding) {
		setTitle(R.string.more_contact);
		contactAdapter  = new ContactAdapter(this);
		binding.rvList.setLayoutManager(new LinearLayoutManager(this));
		binding.rvList.setAdapter(contactAdapter);
	}

	private void loadContacts() {
		showLoading();
		// Posts an empty JSON body. The TypeToken subclass keeps the generic list type, which
		// erasure would otherwise lose.
		ApiClientHelper.postRequest(ApiUrls.getHotLineListUrl(),
				new TypeToken<ArrayList<ContactModel>>() {
				}, new JSONObject(new HashMap<String, Object>()),
				new Response.Listener<ApiResult<ArrayList<ContactModel>>>() {
					@Override
					public void onResponse(ApiResult<ArrayList<ContactModel>> response) {
						hideLoading();
						// A result with success false still arrives through the Volley success
						// callback. The server's message is shown and the current list stays as it
						// was.
						if (!response.success) {
							ToastUtils.showLongToastDirect(MoreContactActivity.this, response.getErrorMessage());
							return;
						}
						// If getData returns null, the adapter's count becomes 0.
						contactAdapter.setContacts(response.getData());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						// Network and parse failures end up here, and the list is left unchanged.
						ToastUtils.showToast(MoreContactActivity.this, error.getMessage());
					}
				}, this);
	}
}
