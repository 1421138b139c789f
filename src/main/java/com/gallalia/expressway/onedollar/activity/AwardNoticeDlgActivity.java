/*
 * A pop-up screen that shows the goods from a prize-win push notice and opens the order detail
 * when the go button is tapped. start packs the push object into an Intent and adds NEW_TASK.
 * onCreate closes the screen at once if no user is logged in or the intent or its payload is
 * missing. Otherwise it stores the payload, sets the layout, which also binds the views, and fills
 * in the cover image and the name.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.model.AwardNoticePushObj;

import java.io.Serializable;

/**
 * 描述：中奖推送通知弹窗
 */
public class AwardNoticeDlgActivity extends Activity {

    private static final String EXTRA_KEY_DATA = "extra_key_data";

    @Bind(R.id.iv_goods_cover)
    protected ImageView mGoodsCoverIv;

    @Bind(R.id.tv_goods_name)
    protected TextView mGoodsNameTv;

    private AwardNoticePushObj pushObj;

    public static void start(Context context, AwardNoticePushObj data) {
        Intent intent = new Intent(context, AwardNoticeDlgActivity.class);
        intent.putExtra(EXTRA_KEY_DATA, data);
        // NEW_TASK lets a context that is not an activity, such as a service or a receiver, start
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_go)
    public void onClick() {
        // This needs a payload with an order id above zero. Otherwise a tap does nothing and the
        // pop-up stays open.
        if (pushObj != null && pushObj.objJson != null && pushObj.objJson.orderId > 0) {
            //跳转到详情页面
            OrderDetailActivity.start(this, pushObj.objJson.orderId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Serializable dataObj = intent.getSerializableExtra(EXTRA_KEY_DATA);
        if (dataObj == null) {
            finish();
            return;
        }

        // The cast throws if some other Serializable sits under the key. start only ever puts an
        // AwardNoticePushObj there.
        pushObj = (AwardNoticePushObj) dataObj;

        // Must come after pushObj is set, because the overridden setContentView binds the views
        // and showGoodsInfo then reads both.
        setContentView(R.layout.activity_onedollar_award_notice);

        showGoodsInfo();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here makes the Bind fields usable right after any setContentView call.
        ButterKnife.bind(this);
    }

    private void showGoodsInfo() {
        if (pushObj != null && pushObj.objJson != null) {
            String coverUrlString = pushObj.objJson.goodsPic;
            if (!TextUtils.isEmpty(coverUrlString)) {
                // goodsPic can hold several comma-separated URLs, and only the first is shown, so
                // "a.jpg,b.jpg" loads a.jpg. A value made only of commas splits to an empty array,
                // and then neither an image nor the placeholder is set.
                String[] coverUrls = coverUrlString.split(",");
                if (coverUrls.length > 0) {
                    String coverUrl = coverUrls[0];

                    // Loads the image as a bitmap with a placeholder, full disk caching, center
                    // crop and a fade-in animation.
                    Glide.with(this)
                            .load(coverUrl)
                            .asBitmap()
                            .placeholder(R.drawable.pic_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .animate(R.anim.fade_in_image)
                            .into(mGoodsCoverIv);
                }
            } else {
                // When there is no cover URL, the placeholder drawable is set directly.
                mGoodsCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }

            mGoodsNameTv.setText(pushObj.objJson.goodsName);
        }
    }

    /**
     * The Intent is built from the application context, not from this activity.
     */
    public void navigateTo(Class<?> targetClz) {
        Intent intent = new Intent(getApplicationContext(), targetClz);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
