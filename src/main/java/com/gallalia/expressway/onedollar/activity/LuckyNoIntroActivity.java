/*
 * Shows how the lucky number was drawn for one goods number and period: a record count,
 * defaultNum, luckyNum and a pageable list of participant records. start packs the two numbers
 * into the intent, and handleIntent reads them and closes the screen if either is missing or not
 * positive. initData sets up the list and posts one request. Its reply is kept in winningAlgorithm
 * and drives the header texts and, through loadPage, every page of the list. The expand text
 * switches between the participant list and the result view.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.WinningAlgorithmItem;
import com.gallalia.expressway.onedollar.model.WinningAlgorithmObj;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.utils.SpanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查看揭晓结果
 */
public class LuckyNoIntroActivity extends BasicActivity implements PagingRecyclerView.PagingDataSource {

    /**
     * Intent extra keys shared by start and handleIntent; if one side changes and the other does
     * not, handleIntent reads -1 and the screen closes.
     */
    private static final String goodsNoExtraKey = "extra_key_goods_no";
    private static final String periodsNoExtraKey = "extra_key_periods_no";


    private long goodsNo;//商品编号
    private long periodsNo;//商品期号

    /**
     * Reply of the single request; null until a successful reply arrives, and the only source for
     * the header texts and every list page.
     */
    private WinningAlgorithmObj winningAlgorithm;

    /**
     * Both numbers must be positive, or handleIntent finishes the opened screen right away.
     */
    public static void start(Context context, long goodsNo, long periodsNo) {
        Intent intent = new Intent(context, LuckyNoIntroActivity.class);
        intent.putExtra(goodsNoExtraKey, goodsNo);
        intent.putExtra(periodsNoExtraKey, periodsNo);
        context.startActivity(intent);
    }

    @Bind(R.id.rootView)
    protected View mRootView;
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.tv_lucknum_1)
    protected TextView mCountTv;
    @Bind(R.id.tv_lucknum_value)
    protected TextView mValueTv;
    @Bind(R.id.tv_luckNumber)
    protected TextView mLuckNumTv;
    @Bind(R.id.ll_joiners)
    protected View mJoinersView;

    @Bind(R.id.ll_result)
    protected View mResultView;

    @Bind(R.id.rv_content)
    protected PagingRecyclerView pagingRecyclerView;

    @Bind(R.id.tv_expand)
    protected TextView mExpandTv;

    @OnClick(R.id.tv_expand)
    public void onClick() {
        // The state is read from the text on screen, not from a flag. The expand string shows the
        // participant list and hides the result view, and the collapse string does the reverse.
        // Any other text leaves both views unchanged, so initData must set the expand string
        // before the first click.
        if (getString(R.string.expand).equals(mExpandTv.getText())) {
            mJoinersView.setVisibility(View.VISIBLE);
            mResultView.setVisibility(View.GONE);
            mExpandTv.setText(getString(R.string.collapse));

        } else if (getString(R.string.collapse).equals(mExpandTv.getText())) {
            mJoinersView.setVisibility(View.GONE);
            mResultView.setVisibility(View.VISIBLE);
            mExpandTv.setText(getString(R.string.expand));
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lucky_no_intro;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The -1 default marks a missing extra; that value, and any zero or negative number,
        // finishes the activity.
        this.goodsNo = intent.getLongExtra(goodsNoExtraKey, -1);
        this.periodsNo = intent.getLongExtra(periodsNoExtraKey, -1);
        if (this.goodsNo <= 0 || this.periodsNo <= 0) {
            this.finish();
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        LinearDividerDecoration decoration = new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL);
        // Pages hold 20 items. This screen is the data source for loadPage and the view holder
        // callbacks.
        pagingRecyclerView.setupWithPageSizeAndDecoration(decoration, new LinearLayoutManager(this), this, 20);
        // The request is posted once here; the list fills only when its reply arrives.
        loadWinningAlgorithm();

        // Seeds the text that onClick compares against; without it the first tap does nothing.
        mExpandTv.setText(getString(R.string.expand));
    }

    private void loadWinningAlgorithm() {
        // Repeats the check from handleIntent because finish() does not stop the calling code, so
        // this keeps a request with invalid numbers from being posted if setup continues.
        if (goodsNo <= 0 || periodsNo <= 0) {
            return;
        }
        // The map becomes the JSON body; for example, goods 12 and period 3 send
        // {"goodsNo":12,"periodsNum":3}.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        params.put("periodsNum", periodsNo);
        JSONObject object = new JSONObject(params);
        // The anonymous TypeToken subclass keeps WinningAlgorithmObj as the parse target despite
        // generic type erasure.
        ApiClientHelper.postRequest(ApiUrls.getWinningAlgorithmUrl(), new TypeToken<WinningAlgorithmObj>() {
                }, object,
                new Response.Listener<ApiResult<WinningAlgorithmObj>>() {
                    @Override
                    public void onResponse(ApiResult<WinningAlgorithmObj> s) {
                        // A reply with success false is treated like a network error, and the
                        // whole root view is hidden.
                        if (!s.success) {
                            showResult(false);
                            return;
                        }
                        winningAlgorithm = s.getData();
                        showResult(true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showResult(false);
                    }
                }, this);
    }

    private void showResult(boolean isSuccess) {
        // On success the root is shown only when data arrived. Each header text is set only when
        // its value is present and positive; otherwise the layout's own text stays.
        if (isSuccess) {
            mRootView.setVisibility(winningAlgorithm != null ? View.VISIBLE : View.GONE);
            if (winningAlgorithm != null) {
                if (winningAlgorithm.winningAlgorithmVos != null) {
                    // The count is the list size; for example, 50 records fill the format with 50.
                    String countString = String.format(getString(R.string.one_dollar_lucky_num_a_detail_1), winningAlgorithm.winningAlgorithmVos.size());
                    mCountTv.setText(countString);
                }

                if (winningAlgorithm.defaultNum > 0) {
                    String valueString = String.format(getString(R.string.one_dollar_lucky_num_value), winningAlgorithm.defaultNum);
                    // Draws the first character of the formatted value text in grey.
                    mValueTv.setText(SpanUtils.highlightText(this, valueString, valueString.substring(0, 1), R.color.oneDollarTextGrey));
                }

                if (winningAlgorithm.luckyNum > 0) {
                    String luckyString = String.format(getString(R.string.one_dollar_luck_num), winningAlgorithm.luckyNum);
                    // Draws the first five characters in grey, so the formatted text must be at
                    // least five characters long.
                    mLuckNumTv.setText(SpanUtils.highlightText(this, luckyString, luckyString.substring(0, 5), R.color.oneDollarTextGrey));
                }

            }
            // Fills the first page from the same reply. loadPage() pages through this same list,
            // and no extra request is made.
            List<WinningAlgorithmItem> list = winningAlgorithm != null ? winningAlgorithm.winningAlgorithmVos : null;
            if (list != null) {
                pagingRecyclerView.addPage(list);
            }
        } else {
            // Failure hides everything, and no retry is made.
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The left title-bar button closes the screen; title and right clicks do nothing.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    protected boolean needLogin() {
        // The screen opens without a login.
        return false;
    }

    @Override
    protected void onLoginResult(boolean logged) {

    }

    /**
     * Makes no network request; it only adds the items from the offset on of the reply already
     * loaded.
     */
    @Override
    public void loadPage(int from, int pageSize) {
        // Nothing is added before the reply arrives.
        if (winningAlgorithm != null && winningAlgorithm.winningAlgorithmVos != null) {
            List<WinningAlgorithmItem> vos = winningAlgorithm.winningAlgorithmVos;
            // Both bounds are clamped to the list size, so a request past the end adds an empty
            // page. With 45 items and a page size of 20, a from of 40 gives subList(40, 45) and a
            // from of 60 gives subList(45, 45). subList is a view backed by the reply's list.
            pagingRecyclerView.addPage(vos.subList(Math.min(from, vos.size()), Math.min(from + pageSize, vos.size())));
        }
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params on the row's root are not
        // applied.
        View v = getLayoutInflater().inflate(R.layout.onedollar_joinner_item_list, null);
        return new JoinnerViewHolder(v);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object obj) {
        // The casts rely on createViewHolder returning only JoinnerViewHolder and on every page
        // holding WinningAlgorithmItem objects.
        JoinnerViewHolder mHolder = (JoinnerViewHolder) holder;
        WinningAlgorithmItem item = (WinningAlgorithmItem) obj;
        // A missing order time sets empty text, so a recycled row does not keep an earlier item's
        // value.
        mHolder.mTimeTv.setText(TextUtils.isEmpty(item.orderTime) ? "" : item.orderTime);

        // A zero or negative number also clears the text, for the same reason; otherwise the
        // number fills the arrow format.
        if (item.algorithmNum <= 0) {
            mHolder.mLuckyNumTv.setText("");
        } else {
            String luckyNumString = String.format(getString(R.string.arrow), item.algorithmNum);
            mHolder.mLuckyNumTv.setText(luckyNumString);
        }


        // The name falls back to the account and then to empty text; for example, an empty
        // userName with a set userAccount shows the account.
        mHolder.mUserNameTv.setText(TextUtils.isEmpty(item.userName) ? (TextUtils.isEmpty(item.userAccount) ? "" : item.userAccount) : item.userName);
    }

    /**
     * Row holder; its constructor binds the three text views so bindViewHolder can fill them.
     */
    class JoinnerViewHolder extends ViewHolderAdapter.BaseViewHolder {

        @Bind(R.id.tv_time)
        protected TextView mTimeTv;
        @Bind(R.id.tv_luckNumber)
        protected TextView mLuckyNumTv;
        @Bind(R.id.tv_user_name)
        protected TextView mUserNameTv;

        public JoinnerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
