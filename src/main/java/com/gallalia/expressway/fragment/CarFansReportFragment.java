/*
 * Shows a paged, pull-to-refresh list of car-fan reports and lets the signed-in user like, unlike,
 * comment on and delete them. One adapter listener handles every item event: view-id events delete
 * a report or toggle a like, updating the item locally before posting to the server, and
 * CommentConfig events open a bottom comment box. Opening the box hides the parent
 * CommunityFragment's bottom bar and shows the keyboard. A global layout listener then measures
 * the keyboard and scrolls the tapped item so it sits just above the box. Reports are fetched 20
 * per page using pageIndex, which is reset to 1 on refresh and stepped back when a later page
 * fails.
 */
package com.gallalia.expressway.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.CarFansReportAdapter;
import com.gallalia.expressway.customService.model.CarFansCommentItem;
import com.gallalia.expressway.customService.model.CarFansReportItem;
import com.gallalia.expressway.customService.model.CarFansReportList;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.CommentConfig;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.comment.CommentListView;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.AppExiter;
import com.gallalia.expressway.utils.NetworkReachabilityUtil;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarFansReportFragment extends BaseServiceAreaFragment {

    private static final String TAG = CarFansReportFragment.class.getSimpleName();

    private View rootView;

    private PtrLBBFrameLayout refreshLayout;

    protected NewRefreshRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private CarFansReportAdapter adapter;

    private EditText commentEdit;

    private TextView sendButton;

    private LinearLayout commentBox;

    private RelativeLayout bodyLayout;

    /**
     * 1-based page number; it is incremented before each load-more request and rolled back if that
     * request fails.
     */
    private int pageIndex = 1;

	/**
	 * discussType sent with empty content when adding a like; PAGE_TYPE_TWO is the type sent with
	 * a typed comment.
	 */
	private static final int PAGE_TYPE_ONE = 1;

    private static final int PAGE_TYPE_TWO = 2;

    /**
     * True while the comment field holds non-blank text, so the send button is toggled only when
     * this state flips.
     */
    private boolean hasInput;

    /**
     * Sizes cached from the last keyboard change and from measureReplyOffset; computeListOffset
     * combines them to place the tapped item above the comment box.
     */
    private int keyboardHeight,rootViewHeight, commentBoxHeight, itemHeight, replyOffset;

    /**
     * Config of the report being commented on; it is null whenever the box is hidden, which stops
     * the layout listener from scrolling.
     */
    private CommentConfig commentConfig;

    /**
     * Backing list handed to the adapter in initViews; showReports clears it and appends to it.
     */
    List<BaseRecyclerBean> reports = new ArrayList<>();

    /**
     * Adapter position of the report the comment box was opened for, or -1 before any box has been
     * opened; the send button reads the report at this position.
     */
    private int clickedPosition = -1;

    private ViewTreeObserver layoutObserver;

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG, "s:" + s.toString());
            // Whitespace-only text counts as empty, so the send button stays disabled for it.
            if (s.toString().trim().length() > 0) {
                if (!hasInput) {
                    hasInput = true;
                    sendButton.setEnabled(true);
                }
            } else if (hasInput) {
                hasInput = false;
                sendButton.setEnabled(false);
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus is treated as closing the comment box, so the parent's bottom bar is
            // shown again.
            if (!hasFocus) {
                setCommentBoxVisible(View.GONE, null);
                showParentBottomBar();
            }
        }
    };


    /**
     * Detaches the adapter, the refresh header and the layout, text and focus listeners from views
     * being torn down. It then drops rootView so the next onCreateView inflates a fresh layout
     * instead of reusing this one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.removeAllViews();
        recyclerView.unregisterObserver();
        recyclerView.setAdapter(null);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        refreshLayout.clearAnimation();
        refreshLayout.removeAllViews();

        bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

        commentEdit.removeTextChangedListener(inputWatcher);
        commentEdit.setOnFocusChangeListener(null);

        rootView = null;
    }

    public static CarFansReportFragment newInstance() {
        return new CarFansReportFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_car_fans_report, container, false);
        }
        // rootView is kept across onCreateView calls, so it is first detached from any earlier
        // container; Android refuses to add a view that still has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        Log.i(TAG, "onCreateView()");
		return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        refreshHeaderLater();
    }

    /**
     * Starts the first load 100 ms after the view is created by triggering the refresh header,
     * whose handler clears the list and loads page 1.
     */
    private void refreshHeaderLater() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100l);
    }

    private void initViews() {
        if (adapter == null) {
            adapter = new CarFansReportAdapter(getActivity());
            adapter.setLoadingLayout(R.layout.item_recycler_loading);
        }

        refreshLayout = (PtrLBBFrameLayout) rootView.findViewById(R.id.rotate_header_recycler_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setPtrHandler(new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh always starts over: the items are cleared and page 1 is
                // requested.
                adapter.clearItems();
                loadFirstPage();
            }
        });

        recyclerView = (NewRefreshRecyclerView) rootView.findViewById(R.id.recycle_car_fans_report);
        layoutManager = new LinearLayoutManagerWrapper(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_empty));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setOnLoadListener(new NewRefreshRecyclerView.OnLoadListener() {
            @Override
            public void onLoad(int itemCount) {
                // pageIndex is advanced before the request and a loading placeholder row is
                // appended; requestReports(false) rolls the index back on failure.
                pageIndex++;
                adapter.addPlaceholderItem();
                requestReports(false);
            }
        });

        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemEvent(int position, Object object) {
                //-----------------隐藏评论框------------
                if (object == null) {
                    // The event object selects the action. Null closes an open comment box. Any
                    // other object from a signed-out user opens the login page instead. A
                    // CommentConfig opens the comment box for that position, and an Integer is the
                    // id of the tapped view.
                    if (commentBox.getVisibility() == View.VISIBLE) {
                        setCommentBoxVisible(View.GONE, null);
                    }
                    //-----------------打开登录页面------------
                } else if (UserSession.getCurrentUser() == null) {
                    gotoActivity(LoginPageActivity.class);
                } else if (object instanceof CommentConfig) {
                    clickedPosition = position;
                    hideParentBottomBar();
                    setCommentBoxVisible(View.VISIBLE, (CommentConfig) object);
                } else if (object instanceof Integer) {
                    int id = ((Integer) object).intValue();
                    switch (id) {

                        case R.id.tv_car_fans_report_delete:
                            CarFansReportItem bean = (CarFansReportItem) adapter.getItems().get(position);
                            // Report ids are strings converted to int here; a non-numeric id would
                            // throw NumberFormatException before any request is made.
                            deleteReport(Integer.valueOf(bean.id), position);
                            break;
                        case R.id.tv_car_fans_report_like:
                            CarFansReportItem item = (CarFansReportItem) adapter.getItems().get(position);
                            //------------取出用户信息----------
                            UserProfile user = UserSession.getCurrentUser();
                            String _userName = user.getUserName();
                            if (StringUtils.isEmpty(_userName)) {
                                _userName =  "自己";
                            }
                            String likesPeople = StringUtils.isEmpty(item.likesPeople) ? "" : item.likesPeople;

                            if (item.havaThumbUp) {//------------------如果点赞了-------------------
                                // 从点赞人列表中移除当前用户
                                int index = ("," + likesPeople + ",").indexOf("," + _userName + ",");
                                // If the user's name is not in the list, nothing changes locally
                                // and no cancel request is sent.
                                if (index >= 0) {
                                    if (index == 0) {
                                        item.likesPeople = likesPeople.substring(
                                                _userName.length() + 1 >= likesPeople.length() ? likesPeople
                                                        .length() : _userName.length() + 1);
                                    } else {
                                        item.likesPeople = likesPeople.substring(0, index - 1) + likesPeople.substring(_userName
                                                .length() + index);
                                    }
                                    Log.i(TAG, "likesPeople:" + likesPeople);
                                    item.havaThumbUp = false;
                                    item.likesNum--;
                                    adapter.notifyItemRangeChanged(position, 1);
                                    // Local state changes before the server call; likeReport posts
                                    // to the cancel-thumb-up endpoint and only shows a toast on
                                    // failure, without restoring the item.
                                    likeReport(item.id);
                                }


                            } else {//--------------没点赞-----------------
                                // Adding a like appends the user's name, or the fallback label
                                // when the profile has none, and is sent as a type-1 discussion
                                // with empty content.
                                item.likesNum++;
                                if (TextUtils.isEmpty(likesPeople)) {
                                    likesPeople = _userName;
                                } else {
                                    likesPeople = likesPeople + "," + _userName;
                                }

                                item.likesPeople = likesPeople;
                                item.havaThumbUp = true;
                                adapter.notifyItemRangeChanged(position, 1);
                                sendComment(item.id, PAGE_TYPE_ONE, "");
                            }
                    }
                }
            }
        });

        adapter.setItems(reports);

        commentBox = (LinearLayout) rootView.findViewById(R.id.editTextBodyLl);

        commentEdit = (EditText) rootView.findViewById(R.id.circleEt);
        commentEdit.addTextChangedListener(inputWatcher);
        commentEdit.setOnFocusChangeListener(focusListener);

        sendButton = (TextView) rootView.findViewById(R.id.sendIv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "sendTv.setOnClickListener:" + clickedPosition);

                // Depends on clickedPosition having been set by a CommentConfig event. The comment
                // is added to the report and its count is raised before the request, so it shows
                // at once; the text field is cleared only when the server accepts it.
                CarFansReportItem bean = (CarFansReportItem) adapter.getItems().get(clickedPosition);

                // 增加一个回复
                bean.discussNum++;

                CarFansCommentItem item = new CarFansCommentItem();
                UserProfile userProfile = UserSession.getCurrentUser();
                String comment = commentEdit.getText().toString();
                String userName = userProfile.getUserName();
                if (StringUtils.isEmpty(userName)) {
                    userName = "自己";
                }
                item.discussUserName = userName;
                item.discussContent = comment;
                bean.cyclistsBrokeSubListVos.add(item);
                adapter.notifyItemRangeChanged(clickedPosition, 1);

                // Hiding the box before sending also hides the keyboard and clears commentConfig.
                setCommentBoxVisible(View.GONE, null);

                sendComment(bean.id, PAGE_TYPE_TWO, comment);

            }
        });

        initKeyboardListener();
    }

    private void initKeyboardListener() {
        // The body layout is observed because its global layout passes run when the keyboard opens
        // or closes.
        bodyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_car_fans_report_body);
        layoutObserver = bodyLayout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keyboard height is the root view height minus the visible frame height, with the
            // frame top pinned to the status bar height. Example: root 1920, bottom 1100 and top
            // 60 give 1920 - 1040 = 880. With bottom 1920 the result is 60, which is under the 150
            // px threshold.
            Rect r = new Rect();
            bodyLayout.getWindowVisibleDisplayFrame(r);
            int statusBarH = getStatusBarHeight();
            int screenH = bodyLayout.getRootView().getHeight();
            if (r.top != statusBarH) {
                r.top = statusBarH;
            }
            int keyboardH = screenH - (r.bottom - r.top);
            Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top="
                    + r.top + " &statusBarH=" + statusBarH);

            // Layout passes that leave the keyboard height unchanged are ignored, so scrolling
            // happens once per keyboard change.
            if (keyboardH == keyboardHeight) {
                return;
            }

            keyboardHeight = keyboardH;
            rootViewHeight = screenH;
            commentBoxHeight = commentBox.getHeight();

            // A value under 150 px is taken to mean the keyboard is hidden, which closes the
            // comment box.
            if (keyboardHeight < 150) {//说明是隐藏键盘的情况
                setCommentBoxVisible(View.GONE, null);
                return;
            }
            //偏移listview
            if (layoutManager != null && commentConfig != null) {
                // Scrolls the commented report to the offset from computeListOffset, using the
                // sizes just cached.
                layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeListOffset(commentConfig));
            }
        }
    };

    private void showParentBottomBar() {
        // Both bar helpers cast the parent without checking, so this fragment must be hosted by a
        // CommunityFragment whenever the comment box opens or loses focus.
        CommunityFragment fragment = (CommunityFragment) getParentFragment();
        fragment.showBottomBar();
    }

    private void hideParentBottomBar() {
        CommunityFragment fragment = (CommunityFragment) getParentFragment();
        fragment.hideBottomBar();
    }

    public void setCommentBoxVisible(int visible, CommentConfig config) {

        commentConfig = config;
        commentBox.setVisibility(visible);
        // The reply offset is measured here, while the list still matches what was tapped, before
        // the keyboard resizes the window and runs the layout listener that reads these values. A
        // call with GONE and null clears commentConfig, so no further scrolling happens.
        measureReplyOffset(config);

        if (visible == View.VISIBLE) {
            commentEdit.requestFocus();
            AppExiter.showKeyboard(commentEdit.getContext(), commentEdit);
        } else if (View.GONE == visible) {
            commentBox.setVisibility(View.GONE);
            AppExiter.hideKeyboard(commentEdit.getContext(), commentEdit);
        }
    }

    /**
     * Reads the platform status_bar_height dimension and returns 0 if that resource is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Leaves room below the item's top for the item, the keyboard, the comment box and the title
     * bar. Example: 1920 - 400 - 880 - 120 - 144 = 376 px. For a reply, replyOffset is added so
     * that the tapped reply line, rather than the item's bottom, lands just above the box.
     */
    private int computeListOffset(CommentConfig config) {
        if (config == null) {
            return 0;
        }

        int offset = rootViewHeight - itemHeight - keyboardHeight - commentBoxHeight
                - getActivity().getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        if (config.commentType == CommentConfig.Type.REPLY) {
            offset += replyOffset;
        }
        Log.i(TAG, "listviewOffset : " + offset);
        return offset;
    }

    private void measureReplyOffset(CommentConfig config) {
        if (config == null) {
            return;
        }
        // Layout manager children are indexed from the first visible item, hence the subtraction.
        // If the item is off screen, itemHeight keeps the value from an earlier call.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View parent = layoutManager.getChildAt(config.circlePosition - firstPosition);

        if (parent != null) {
            itemHeight = parent.getHeight();
        }

        if (config.commentType == CommentConfig.Type.REPLY && parent != null) {
            //回复评论的情况
            CommentListView listView = (CommentListView) parent.findViewById(R.id.lv_car_fans_report_comment_list);
            if (listView == null) {
                return;
            }
            View replyView = listView.getChildAt(config.commentPosition);
            if (replyView != null) {
                int bottom = 0;
                replyOffset = 0;
                // Walks from the reply row up to the item view, adding at each level the gap
                // between the child's bottom and its parent's height. Example: a reply ending at
                // 40 in a 100 px list adds 60; that list ending at 300 in a 350 px item adds 50,
                // giving 110.
                do {
                    bottom = replyView.getBottom();
                    replyView = (View) replyView.getParent();
                    if (replyView != null) {
                        replyOffset = replyOffset + (replyView.getHeight() - bottom);
                    }
                } while (replyView != null && replyView != parent);
            }
        }
    }

    public boolean isCommentBoxVisible() {
        return commentBox.getVisibility() == View.VISIBLE;
    }

    private void loadFirstPage() {
        // When offline no request is made: the refresh is stopped and the empty view is swapped
        // for the no-network view.
        if (!NetworkReachabilityUtil.isConnected(getActivity())) {
            ToastUtils.showLongToastRes(getActivity(), R.string.network_is_not_connected);
            stopRefreshing();
            recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_no_network));
            adapter.notifyDataSetChanged();
            return;
        }
        pageIndex = 1;
        requestReports(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateParentTitle();
    }

    private void updateParentTitle() {
        if (null == getParentFragment()) {
            return;
        }
        // The title is set only when the parent is a CommunityFragment; other parents are left
        // alone.
        if (getParentFragment() instanceof CommunityFragment) {
            CommunityFragment fragment = (CommunityFragment) getParentFragment();
            fragment.showTitle(R.string.car_fans_report);
        }
    }

    private void requestReports(final boolean isClearData) {
        // isClearData is true for page-1 loads and turns load-more back on; showReports turns it
        // off when a page comes back empty.
        if (isClearData) {
            recyclerView.setLoadMoreEnable(true);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("keyword", "");
        params.put("pageindex", pageIndex);
        params.put("pagesize", 20);

        TypeToken<CarFansReportList> typeToken = new TypeToken<CarFansReportList>() {
        };
        ApiClientHelper.postRequest(ApiUrls.getCyclistsBrokeMainListUrl(), typeToken, new JSONObject(params),
                new Response.Listener<ApiResult<CarFansReportList>>() {
                    @Override
                    public void onResponse(ApiResult<CarFansReportList> result) {
                        stopRefreshing();
                        if (result.success) {
                            CarFansReportList response = result.getData();
                            Log.i(TAG, "11111111111:" + result.getRawData());
                            if (response != null && response.cyclistsBrokeMainListVoList != null) {
                                Log.i(TAG, "size:"
                                        + response.cyclistsBrokeMainListVoList.size());
                                showReports(response.cyclistsBrokeMainListVoList, isClearData);
                            }
                        } else if (!isClearData) {
                            // A failed later page decrements pageIndex so the next load-more asks
                            // for the same page again. Example: page 3 fails, the index returns to
                            // 2, and the next load requests 3.
                            pageIndex--;
                            recyclerView.refreshAfterLoad();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stopRefreshing();
                        // Errors also roll back a later page and switch the empty view to the
                        // no-network one; the rootView check skips that once the view has been
                        // destroyed.
                        if (!isClearData) {
                            pageIndex--;
                            recyclerView.refreshAfterLoad();
                        }
                        if (rootView != null) {
                            recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_no_network));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, this);
    }

    /**
     * Shared by likes (type 1 with empty content) and text comments (type 2). Success clears the
     * input field and errors are ignored.
     */
    private void sendComment(String mainId, int type, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("discussContent", content);
        params.put("discussImg", "");
        params.put("discussType", type);
        params.put("mainId", mainId);

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        ApiClientHelper.postRequest(ApiUrls.getAddCyclistsBrokeDiscussUrl(), typeToken, new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> result) {
                        if (result.success) {
                            commentEdit.setText("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }, this);
    }

    private void likeReport(String mainId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mainId", mainId);

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        ApiClientHelper.postRequest(ApiUrls.getCancelThumbUpUrl(), typeToken, new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> result) {
                        if (!result.success) {
                            ToastUtils.showToast(result.getErrorMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }, this);
    }

    private void deleteReport(int mainId, final int position) {
        // Shows a loading indicator until the response arrives; on success the whole list is
        // reloaded through the refresh header.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("mainId", mainId);

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        ApiClientHelper.postRequest(ApiUrls.getDeleteCyclistsBrokeMainUrl(), typeToken, new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> result) {
                        hideLoading();
                        if (result.success) {
                            refreshLayout.autoRefresh();
                            ToastUtils.showToast(getActivity(), "删除附近车友爆料成功！");
                        } else {
                            ToastUtils.showToast(getActivity(), result.getErrorMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoading();
                        ToastUtils.showToast(getActivity(), volleyError.getMessage());
                        volleyError.printStackTrace();
                    }
                }, this);
    }

    /**
     * Completes the refresh header only if it is running.
     */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Callers pass a non-null list. A clearing load replaces the data and refreshes the whole
     * list, while a later page is appended and the load-more footer is reset. An empty page turns
     * load-more off.
     */
    private void showReports(List<CarFansReportItem> beans, boolean clearAll) {
        if (clearAll) {
            reports.clear();
            refreshLayout.refreshComplete();
        }

        if (beans == null || beans.size() <= 0) {
            recyclerView.setLoadMoreEnable(false);
        }
        if (!beans.isEmpty()) {
            reports.addAll(beans);
        }
        if (clearAll) {
            recyclerView.refreshData();
        } else {
            recyclerView.refreshAfterLoad();
        }
    }
}
