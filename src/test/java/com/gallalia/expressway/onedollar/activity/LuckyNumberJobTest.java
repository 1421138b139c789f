/*
 * Fills the first period of goods 3001 with paid orders and opens its lucky-number calculation
 * screen twice. The first time is before the announcement: the record count and the computed value
 * are shown, but the number is empty. The second time is after the server clock passes the
 * announcement: the number then matches the winning record the backend reports.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.view.View;

import com.gallalia.expressway.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * The lucky-number calculation of a period that filled up.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyNumberJobTest extends FreshBackendTest {

    @Test
    public void calculationListsEachJoinOnceAndTheNumberOnlyWhenAnnounced() throws Exception {
        // 21 paid orders of 2 shares fill the 42 shares left of the air purifier's first period.
        UserProfile u = SignIn.login("13800000001");
        // Each of the 21 orders buys 2 shares of barcode 69002, period 1, and is paid at once, so
        // 21 × 2 = 42 shares.
        for (int i = 0; i < 21; i++) {
            Backend.server.confirmPayment(WinnerSteps.order(u, 69002, 1, 2));
        }

        LuckyNoIntroActivity.start(host(), 3001, 1);
        LuckyNoIntroActivity a = next(LuckyNoIntroActivity.class);
        Backend.await("calculation", () -> a.mCountTv.length() > 0);
        assertEquals("截止开奖时间最后22条全站参与记录", a.mCountTv.getText().toString());
        assertEquals("=10000001", a.mValueTv.getText().toString());
        // drawn, but announced only in three minutes: no number yet
        assertEquals("", a.mLuckNumTv.getText().toString());

        // Expanding shows the joiners list in place of the result view.
        click(a.mExpandTv);
        assertEquals(View.VISIBLE, a.mJoinersView.getVisibility());
        assertEquals(View.GONE, a.mResultView.getVisibility());
        // Scrolling to the end makes the list load its further pages, so the count of 22 covers
        // every loaded page, not only the first.
        WinnerSteps.scrollToEnd(a.pagingRecyclerView);
        assertEquals(22, a.pagingRecyclerView.getDataAdapter().getDataItemCount());

        // 180,001 ms is one millisecond past three minutes.
        Backend.server.advanceClock(180_001);
        // Posted with no user. The expected number is read from the backend's winning record for
        // the goods, not from the screen.
        long lucky = SignIn.post(null, "/goods/getGoodsInfo", "goodsno", 3001).getAsJsonObject()
                .getAsJsonObject("winningRecord").get("luckyNum").getAsLong();
        LuckyNoIntroActivity.start(host(), 3001, 1);
        LuckyNoIntroActivity b = next(LuckyNoIntroActivity.class);
        Backend.await("calculation", () -> b.mLuckNumTv.length() > 0);
        assertEquals("幸运号码：" + lucky, b.mLuckNumTv.getText().toString());
    }
}
