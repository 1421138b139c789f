/*
 * Runs the compose screen for showing a win. The screen is started for the user's won order with
 * the goods name, period and picture. Each photo goes through the camera tile, the popup's
 * photograph entry and a result fed back by hand. A cancelled shot adds no tile, a taken one adds
 * one, and a confirmed long press removes it. Submitting with text and the checkbox ticked closes
 * the screen with RESULT_OK. The show is then read back from the backend by barcode to check its
 * text and anonymous user name.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.app.Activity;
import android.content.Intent;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import picker.ImagePicker;
import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * Showing a win (text, photos from the camera, anonymous).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderShowJobTest extends FreshBackendTest {

    /**
     * Counts every tile, the camera tile included: with no photos the answer is 1.
     */
    private static int tiles(OrderShowBuildActivity s) {
        return s.mGridView.getAdapter().getCount();
    }

    /** Camera tile, then "take a photo" in the popup; the camera answers with this result. */
    private static void shoot(OrderShowBuildActivity s, int resultCode) throws Exception {
        // The camera tile is always the last adapter entry, hence position tiles(s) - 1.
        click(s.mGridView.getAdapter().getView(tiles(s) - 1, null, s.mGridView).findViewById(R.id.iv_pic));
        click(shadowOf(s.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photograph));
        // The request the screen started for a result; receiveResult below must be given this same
        // intent to reach the right handler.
        Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
        if (resultCode == Activity.RESULT_OK) {
            // Only on RESULT_OK is a small file written at the path the image picker handed the
            // camera, so the screen has a file to add as a photo.
            try (FileOutputStream out = new FileOutputStream(ImagePicker.getInstance().getCameraImagePath())) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        // The result carries no data intent, so the screen can only find the photo through the
        // picker's path.
        shadowOf(s).receiveResult(camera, resultCode, null);
    }

    @Test
    public void winIsShownAnonymouslyAndACancelledShotAddsNoPhoto() throws Exception {
        UserProfile u = SignIn.as("13800000002");
        Activity host = host();
        OrderShowBuildActivity.start(host, 4, WinnerSteps.wonOrder(u), 69001, "高清行车记录仪", 1, "/files/g69001.jpg");
        OrderShowBuildActivity s = next(OrderShowBuildActivity.class);
        assertEquals("期号：1", s.mPeriodsNumTv.getText().toString());

        // Submitting with no text only raises the toast; the single post counted at the end shows
        // nothing was sent.
        click(s.findViewById(R.id.tv_submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        shoot(s, Activity.RESULT_CANCELED);
        // Still only the camera tile.
        assertEquals(1, tiles(s));
        shoot(s, Activity.RESULT_OK);
        assertEquals(2, tiles(s));
        // long press on the photo, then confirm the removal
        s.mGridView.getAdapter().getView(0, null, s.mGridView).findViewById(R.id.iv_pic).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Back to the camera tile alone, so the show is submitted without a photo.
        assertEquals(1, tiles(s));

        s.mEvaluateEt.setText("终于中了一次，记录仪很好用");
        // This checkbox is what makes the show anonymous, as the user name read back below
        // confirms.
        click(s.findViewById(R.id.checkbox));
        click(s.findViewById(R.id.tv_submit));
        // The screen finishes only once the post has been answered.
        Backend.await("shown", s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // Shows are read with no signed-in user, by the barcode passed to start; the newly made
        // show is the first entry.
        JsonObject show = SignIn.post(null, "/order/getOrderShowList", "barcode", 69001)
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("终于中了一次，记录仪很好用", show.get("evaluateContent").getAsString());
        assertEquals("匿名用户", show.get("userName").getAsString());
        // Exactly one post: the empty submit earlier sent nothing.
        assertEquals(1, Backend.count("/order/orderShow"));
    }
}
