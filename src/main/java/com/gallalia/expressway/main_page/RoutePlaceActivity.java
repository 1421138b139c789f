/*
 * Lets the user type a place name and pick one of the map service's suggestions, then returns that
 * place to the caller. Each non-empty text change starts an asynchronous Inputtips query in
 * searchPlaces, and only the newest query's answer reaches tipsListener. tipsListener turns tips
 * that have coordinates into LocationInfo entries in a list that SuggestionAdapter reads directly.
 * Tapping a row calls back into the activity, which hides the keyboard and, 200 ms later, returns
 * the place under "addressInfo" with RESULT_OK and closes. The back button closes with
 * RESULT_CANCELED instead.
 */
package com.gallalia.expressway.main_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.umeng.socialize.UMShareAPI;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.utils.SocialUtils;
import com.gallalia.expressway.utils.ToastUtils;

import api.ApiClientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 地址搜索
 */

public class RoutePlaceActivity extends BaseActivity implements TextWatcher {

    private InputMethodManager inputMethodManager;

    @Bind(R.id.btn_back)
    protected ImageButton mBtnBack;
    @Bind(R.id.edt_route_place)
    protected EditText mEdtRoutePlace;
    @Bind(R.id.rv_history_place_list)
    protected RecyclerView mHistoryPlaceList;

    /**
     * This same instance is handed to SuggestionAdapter: the activity clears and fills it, and the
     * adapter reads it after each notifyDataSetChanged.
     */
    private List<LocationInfo> locations = new ArrayList<>();

    private SuggestionAdapter suggestionAdapter;

    /**
     * 输入框提示文字
     */
    private String hintText;

    /**
     * 最近一次提示请求的序号
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras; "textHint" inside them is optional and replaces
        // the input hint only when it is non-empty.
        Bundle bundle = getIntent().getExtras();

        hintText = bundle.getString("textHint");

        setContentView(R.layout.activity_route_place);
        initViews();
        bindListeners();
    }

    private void initViews() {
        if (!TextUtils.isEmpty(hintText)) {
            mEdtRoutePlace.setHint(hintText);
        }

        // The adapter uses this context only to inflate rows, and it receives the activity's own
        // list rather than a copy.
        suggestionAdapter = new SuggestionAdapter(getBaseContext(), locations);
        suggestionAdapter.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(final LocationInfo location) {
                hideKeyboard(mEdtRoutePlace);
                // The result is set and the screen closed 200 ms after the keyboard is asked to
                // hide, not at once.
                mEdtRoutePlace.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The chosen place travels under the "addressInfo" key of the result
                        // intent.
                        bundle.putParcelable("addressInfo", location);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);

                        // Closing here delivers the RESULT_OK set just above.
                        onBackPressed();
                    }
                }, 200);
            }
        });

        mHistoryPlaceList.addItemDecoration(new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL));
        mHistoryPlaceList.setLayoutManager(new LinearLayoutManager(this));
        mHistoryPlaceList.setAdapter(suggestionAdapter);

    }

    private void bindListeners() {
        // Clicks go to onClick below, which reacts only to btn_back.
        mBtnBack.setOnClickListener(this);
        mEdtRoutePlace.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share API only when SocialUtils returns one.
        UMShareAPI mShareAPI = SocialUtils.getShareApi();
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text starts no query and leaves the list untouched, so the last suggestions stay
        // shown after the field is cleared.
        if (!TextUtils.isEmpty(String.valueOf(s))) {
            searchPlaces(String.valueOf(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClientHelper.cancelRequests(this);
    }

    @Override
    public void onBackPressed() {
        // Exceptions from either the superclass back handling or finish are printed rather than
        // thrown.
        try {
            super.onBackPressed();
            this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据关键字请求输入提示
     *
     * @param searchKey 搜索内容
     */
    private void searchPlaces(String searchKey) {
        try {
            // Old suggestions are cleared before the asynchronous query, and only the results of
            // the latest request are appended.
            final int seq = ++searchSeq;
            locations.clear();
            suggestionAdapter.notifyDataSetChanged();

            InputtipsQuery inputtipsQuery = new InputtipsQuery(searchKey, "");
            Inputtips inputTips = new Inputtips(context, inputtipsQuery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    // Example: typing "ab" and then "abc" raises searchSeq to 2; if the answer for
                    // "ab" (seq 1) arrives last, it is dropped, so stale tips never mix into the
                    // list.
                    if (seq == searchSeq) {
                        tipsListener.onGetInputtips(tipList, rCode);
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only through the wrapper in searchPlaces for the newest query; it appends to
     * locations, which searchPlaces has already emptied.
     */
    private Inputtips.InputtipsListener tipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            // 1000 counts as success; any other code is shown raw in a toast, and the list stays
            // empty.
            if (rCode == 1000) {// 正确返回
                Log.i("TAG111", "rCode:" + rCode + ";" + tipList.size());
                for (int i = 0; i < tipList.size(); i++) {
                    Tip tip = tipList.get(i);
                    Log.i("TAG111", "name:" + tip.toString());
                    // Tips without a point are skipped, so the list can hold fewer entries than
                    // tipList.
                    if (tip.getPoint() != null) {
                        double latitude = tip.getPoint() == null ? 0.0 : tip.getPoint().getLatitude();
                        double longitude = tip.getPoint() == null ? 0.0 : tip.getPoint().getLongitude();

                        LocationInfo location = new LocationInfo();

                        // The city is cut from the tip's district text, for example "广东省深圳市南山区"
                        // gives "深圳市".
                        location.setCity(extractCityName(tip.getDistrict()));
                        location.setAddress(tip.getName());
                        location.setLongitude(longitude);
                        location.setLatitude(latitude);

                        locations.add(location);
                    }
                }
                suggestionAdapter.notifyDataSetChanged();

            } else {
                ToastUtils.showToast(context, "" + rCode);
            }
        }
    };

    /**
     * Takes the text after the first 省 up to and including the first 市; when 省 is absent or first,
     * takes the prefix through the first 市.
     */
    private String extractCityName(String cityName) {
        String tempCityName;
        if (TextUtils.isEmpty(cityName)) {
            tempCityName = "";
        } else {
            int start = cityName.indexOf("省");
            int end = cityName.indexOf("市");
            // Trace: "广东省深圳市南山区" has 省 at 2 and 市 at 5, giving substring(3, 6) = "深圳市"; "北京市海淀区"
            // has no 省, so the else branch gives substring(0, 3) = "北京市".
            if (start > 0) {
                // 省后没有"市"时无法截取城市名
                tempCityName = end > start ? cityName.substring(start + 1, end + 1) : "";
            } else {
                // With no 市, end is -1, so substring(0, 0) gives an empty name; a 省 at index 0
                // also lands in this branch.
                tempCityName = cityName.substring(0, end + 1);
            }
        }
        return tempCityName;
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given view, so that view must be attached to a window.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    interface OnPlaceSelectedListener {
        void onPlaceSelected(LocationInfo location);
    }

    /**
     * Shows each LocationInfo's address as one row and forwards row taps to the registered
     * OnPlaceSelectedListener; it keeps no copy and reads whichever list it was given.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter {
        private Context context;

        private List<LocationInfo> locations;

        public SuggestionAdapter(Context context, List<LocationInfo> locations) {
            this.context = context;
            this.locations = locations;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HistoryPlaceViewHolder) holder, position);
        }

        public HistoryPlaceViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.history_place_list_item, parent, false);
            return new HistoryPlaceViewHolder(view);
        }

        /**
         * 将数据显示并绑定到Item View中
         *
         * @param holder viewholder
         * @param offset index
         */
        public void bindItem(HistoryPlaceViewHolder holder, final int offset) {
            // offset indexes the shared list, so it stays valid only while a notifyDataSetChanged
            // follows every change to that list.
            final LocationInfo location = locations.get(offset);

            holder.mTvHistoryPlace.setText(location.getAddress());

            holder.mTvHistoryPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnPlaceSelectedListener must have been called before a row is tapped;
                    // initViews calls it right after constructing the adapter.
                    listener.onPlaceSelected(location);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current size of the shared list, so clearing it in searchPlaces empties
            // the view on the next notify.
            return locations.size();
        }

        /**
         * listener
         */
        private OnPlaceSelectedListener listener;

        public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * ViewHolder
         */
        class HistoryPlaceViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_history_place)
            TextView mTvHistoryPlace;


            public HistoryPlaceViewHolder(View view) {
                super(view);
                // Fills mTvHistoryPlace from the inflated row by id.
                ButterKnife.bind(this, view);
            }
        }
    }
}
