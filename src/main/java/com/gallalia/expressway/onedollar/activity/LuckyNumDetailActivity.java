/*
 * Lists the lucky numbers held for one goods period in a grid, under the goods name, the period
 * and a count line. start passes the numbers as one comma-separated string along with the name and
 * period. handleIntent splits that string into the list and reads the other two extras only when
 * the string is non-empty. initData then feeds the list to the grid adapter and formats the header
 * texts.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import app.ui.adapter.TextGridAdapter;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.utils.SpanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查看中奖号码
 */
public class LuckyNumDetailActivity extends BasicActivity {

    private static final String luckyNumExtraKey = "extra_key_lucky_num";
    private static final String goodsNameExtraKey = "extra_key_goods_name";
    private static final String periodsNumExtraKey = "extra_key_periods_num";

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.tv_goods_name)
    protected TextView mGoodsNameTv;
    @Bind(R.id.tv_periodsnum)
    protected TextView mPeriodsNumTv;
    @Bind(R.id.tv_lucknum_des)
    protected TextView mLuckyNumDesTv;
    @Bind(R.id.gridview)
    protected GridView mGridView;


    /**
     * Starts empty so the grid and the count have a list even without the extra; handleIntent
     * replaces it with a fixed-size list from Arrays.asList.
     */
    private List<String> luckyNums = new ArrayList<>();
    private String goodsName;
    private long periodsNum;

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_one_dollar_lucky_num_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        String luckyNum = intent.getStringExtra(luckyNumExtraKey);
        if (!TextUtils.isEmpty(luckyNum)) {
            // For example, "12,34,56" gives three entries. "12,,34" keeps an empty middle entry,
            // while split drops trailing empty pieces.
            luckyNums = Arrays.asList(luckyNum.split(","));
            goodsName = intent.getStringExtra(goodsNameExtraKey);
            // The period defaults to -1 when absent, and initData treats that as not set.
            periodsNum = intent.getLongExtra(periodsNumExtraKey, -1);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        TextGridAdapter adapter = new TextGridAdapter(this, luckyNums);
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Texts are set only for values that are present; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(goodsName)) mGoodsNameTv.setText(goodsName);
        if (periodsNum > 0) {
            String periodsNumString = String.format(getString(R.string.one_dollar_periods_num), periodsNum);
            mPeriodsNumTv.setText(periodsNumString);
        }
        String desString = String.format(getString(R.string.one_dollar_luck_num_des), luckyNums != null ? luckyNums.size() : 0);
        // The decimal count is passed as the text to highlight, for example "3" for three numbers.
        mLuckyNumDesTv.setText(SpanUtils.highlightText(this, desString, Integer.toString(luckyNums != null ? luckyNums.size() : 0), R.color.oneDollarCommon));

    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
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
        return false;
    }

    @Override
    protected void onLoginResult(boolean logged) {

    }


    /**
     * luckyNum must be a non-empty comma-separated string; otherwise the screen shows an empty
     * grid, a count of 0 and no name or period.
     */
    public static void start(Activity activity, String luckyNum, String goodsName, long periodsNum) {
        Intent intent = new Intent(activity, LuckyNumDetailActivity.class);
        intent.putExtra(luckyNumExtraKey, luckyNum);
        intent.putExtra(goodsNameExtraKey, goodsName);
        intent.putExtra(periodsNumExtraKey, periodsNum);

        activity.startActivity(intent);
    }
}
