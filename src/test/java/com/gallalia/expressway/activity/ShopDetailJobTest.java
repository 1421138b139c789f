/*
 * Tests the restaurant detail flow: ShopDetailActivity's list of header, dishes and paged
 * comments, the album and photo viewer it opens, and WriteCommentActivity with its photo picker,
 * sign-in gate, unsaved-input dialog, uploads and failure path. Comment counts are asserted as 3 +
 * n because the list's first three items are not comments; position 0 is the header and 1 the
 * dishes row. A screen that starts another is followed by reading the started intent and building
 * the target from it, and a result goes back through receiveResult, as the write and photo screens
 * do for their callers. signOut ends the session after each test and restarts the backend if a
 * test stopped it.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.host;
import static support.AppSteps.next;
import static support.AppSteps.picture;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.ShopEvaluate;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import support.AppSteps;
import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Restaurant detail (dishes, paged comments, album, photos) and writing a comment with photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobTest extends BackendTest {

    /** Also starts the backend again if a test stopped it. */
    @After
    public void signOut() throws Exception {
        // Tests sign in as different users, so the session is cleared to keep one test's user out
        // of the next.
        UserSession.logout();
        // A null server is taken as stopped, as after the server-down test, and is started again
        // for the tests that follow.
        if (Backend.server == null) {
            Backend.start();
        }
    }

    /**
     * Each shop here is opened within area 101, the same id the comment posts send as serviceId.
     */
    private static ShopDetailActivity open(int shopId) {
        ShopDetailActivity.start(host(), 101, shopId);
        return next(ShopDetailActivity.class);
    }

    /**
     * Lays a list out at 1080x1920 so that view holders exist for the positions on screen.
     */
    private static RecyclerView layout(RecyclerView rv) {
        return AppSteps.layout(rv, 1080, 1920);
    }

    /**
     * Reads the adapter's item rather than the row's views, and casts without a check, so position
     * must point at a comment.
     */
    private static ShopEvaluate comment(RecyclerView rv, int position) {
        return (ShopEvaluate) ((BaseListAdapter<?, ?>) rv.getAdapter()).getItems().get(position);
    }

    @Test
    public void shopShowsDishesPagesCommentsAndOpensPhotos() {
        // 20 more comments for 湖畔热干面, so its comments take two pages
        UserProfile user = SignIn.login("13800000001");
        // Each post is signed as user, with rating 4, a numbered text and no image.
        for (int i = 1; i <= 20; i++) {
            SignIn.post(user, "/cateSpecialColumn/addServiceAreaShopEvaluateInfo", "serviceId", 101, "shopId", 1011,
                    "evaluateValue", 4, "evaluateContent", "第" + i + "次来", "evaluateImage", "");
        }
        ShopDetailActivity a = open(1011);
        RecyclerView rv = a.findViewById(R.id.rv_shop_detail);
        // 3 + 20 means the first page held 20 comments; the rest wait for the second page.
        Backend.await("detail", () -> rv.getAdapter().getItemCount() == 3 + 20);
        // Holders are read only after layout; before it findViewHolderForAdapterPosition has none
        // to return.
        layout(rv);
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("湖畔热干面", ((TextView) header.findViewById(R.id.tv_item_cate_detail_name)).getText().toString());
        RecyclerView dishes = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_cate_detail_recommend_dish);
        assertEquals(2, dishes.getAdapter().getItemCount());

        // scrolled to the end, the next page of comments comes from getShopEvaluateList
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // 22 comments in all: the 20 from page one plus the 2 that page two adds.
        Backend.await("page 2", () -> rv.getAdapter().getItemCount() == 3 + 22);
        // Position 3 + 21 is the last comment, one the shop had before the new posts.
        assertEquals("面很筋道，芝麻酱给得足", comment(rv, 3 + 21).evaluateContent);

        // all photos: the album screen asks the shop's album; a tap opens the viewer on that photo, in sort order
        header.findViewById(R.id.tv_cate_detail_header_image_count).performClick();
        AlbumActivity album = next(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_album);
        Backend.await("album", () -> grid.getAdapter().getItemCount() == 2);
        // Exactly one album request shows the album screen fetched its pictures once.
        assertEquals(1, Backend.count("/cateSpecialColumn/getMapDepotInfo"));
        // Tapping grid position 1 opens the viewer on the second photo.
        layout(grid).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_recommend_dish).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
        String files = Backend.server.getBaseUrl() + "/files/";
        // The viewer receives the album in its sort order, a2 before a1, not in name order.
        assertEquals(Arrays.asList(files + "shop1011-a2.jpg", files + "shop1011-a1.jpg"), opened.getStringArrayListExtra("image_list"));
        // The start index equals the tapped grid position, 1.
        assertEquals(1, opened.getIntExtra("cur_item_index", -1));

        // a header photo opens the viewer full screen on that photo
        RecyclerView photos = layout(header.findViewById(R.id.rv_cate_detail_header));
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("image_list").size());
        assertEquals(1, viewer.getIntExtra("cur_item_index", -1));
        // The header opens the viewer with full_screen set, unlike the album.
        assertTrue(viewer.getBooleanExtra("full_screen", false));
    }

    @Test
    public void writesCommentWithPhotosThenShopReloads() throws Exception {
        ShopDetailActivity shop = open(1012);
        RecyclerView rv = shop.findViewById(R.id.rv_shop_detail);
        // 3 + 1: shop 1012 starts with a single comment.
        Backend.await("detail", () -> rv.getAdapter().getItemCount() == 3 + 1);
        // a shop with no album pictures still shows its name
        View header = layout(rv).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("青山快餐", ((TextView) header.findViewById(R.id.tv_item_cate_detail_name)).getText().toString());
        shop.findViewById(R.id.tv_cate_detail_write_comment).performClick();
        // The write screen is started for a result, which is what lets the shop reload when it
        // returns.
        ShadowActivity.IntentForResult write = shadowOf(shop).getNextStartedActivityForResult();
        // Built from the captured intent so it carries the shop's ids.
        WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, write.intent).setup().get();

        // signed out, publishing opens the login page; signed in, an empty comment is not sent
        w.findViewById(R.id.tv_write_comment_publish).performClick();
        // Signed out, publishing goes to the login page before the content is checked.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        SignIn.as("13800000002");
        w.findViewById(R.id.tv_write_comment_publish).performClick();
        // Signed in with no content, the screen shows a toast and sends nothing.
        assertEquals("请您填写评价内容！", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) w.findViewById(R.id.ll_write_star)).getChildAt(3).performClick();
        ((EditText) w.findViewById(R.id.et_write_comment_content)).setText("拿铁很香，座位舒服");
        // leaving with unsaved input asks first
        w.onBackPressed();
        // Back with unsaved input keeps the screen open and shows a dialog; the test goes on
        // editing after tapping tv_right_button2, so that button must leave the screen open.
        assertFalse(w.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button2).performClick();

        // two photos from the picker, compressed
        RecyclerView grid = layout(w.findViewById(R.id.rv_write_comment));
        // With no photos yet, position 0 is the only cell, the one that opens the picker.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is asked for at most 6 photos.
        assertEquals(6, pick.intent.getIntExtra(ImgSelActivity.EXTRA_MAX_NUM, 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("cafe1.jpg", 1600, 1200));
        picked.add(picture("cafe2.jpg", 400, 300));
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // Three cells: the two picked photos and the add cell after them.
        Backend.await("photos", () -> grid.getAdapter().getItemCount() == 3);

        // publish: each photo uploads with the upload token, then the comment is added
        w.findViewById(R.id.tv_write_comment_publish).performClick();
        // Finishing the screen is the sign that uploads and the comment post are done.
        Backend.await("comment sent", w::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        // Two uploads, one per photo, counted from the server log before the comment is added.
        assertEquals(2, Backend.server.getLog().stream().filter(l -> l.endsWith("POST /upload -> 200")).count());

        // the restaurant reloads with the new comment first
        shadowOf(shop).receiveResult(write.intent, Activity.RESULT_OK, null);
        // 3 + 2: the shop's older comment plus the new one.
        Backend.await("reloaded", () -> rv.getAdapter().getItemCount() == 3 + 2);
        assertEquals("拿铁很香，座位舒服", comment(rv, 3).evaluateContent);
        // Tapping the fourth star, child index 3, gives a rating of 4.
        assertEquals(4f, comment(rv, 3).evaluateValue, 0f);
    }

    @Test
    public void commentWithTheServerDownSaysSoAndCanBeSentAgain() {
        SignIn.as("13800000002");
        WriteCommentActivity.start(host(), 101, 1012);
        WriteCommentActivity w = next(WriteCommentActivity.class);
        ((EditText) w.findViewById(R.id.et_write_comment_content)).setText("拿铁很香，座位舒服");
        // Stopping the backend before publishing makes the request fail.
        Backend.stop();
        w.findViewById(R.id.tv_write_comment_publish).performClick();
        Backend.await("the error toast", () -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // Publish stays enabled after the failure so the same comment can be sent again.
        assertTrue(w.findViewById(R.id.tv_write_comment_publish).isEnabled());
    }

    @Test
    public void photoViewerFullScreenAndEditingDeletes() throws Exception {
        Activity host = host();
        // full screen, as the restaurant opens it: dots, no header, a tap closes
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Backend.server.getBaseUrl() + "/files/shop1011-a1.jpg");
        urls.add(Backend.server.getBaseUrl() + "/files/shop1011-a2.jpg");
        // Opened as the restaurant opens it: on index 1 and full screen, which the asserts below
        // confirm.
        PhotoViewActivity full = Robolectric.buildActivity(PhotoViewActivity.class,
                PhotoViewActivity.createIntent(host, urls, 1, true)).setup().get();
        assertEquals(View.GONE, full.findViewById(R.id.rl_photo_view_header).getVisibility());
        TabLayout dots = full.findViewById(R.id.tl_photo_view_bottom);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getTabCount());
        ViewPager pager = full.findViewById(R.id.vp_photo_view);
        assertEquals(1, pager.getCurrentItem());
        // In full screen a tap on a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(full.isFinishing());

        // editing the comment's photos: delete one, the comment keeps the other
        WriteCommentActivity.start(host, 101, 1012);
        WriteCommentActivity w = next(WriteCommentActivity.class);
        RecyclerView grid = layout(w.findViewById(R.id.rv_write_comment));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("road1.jpg", 640, 480));
        picked.add(picture("road2.jpg", 480, 640));
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", picked));
        // Two photos plus the add cell; position 1 is then the second photo.
        Backend.await("photos", () -> grid.getAdapter().getItemCount() == 3);
        layout(grid).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult view = shadowOf(w).getNextStartedActivityForResult();
        PhotoViewActivity edit = Robolectric.buildActivity(PhotoViewActivity.class, view.intent).setup().get();
        TextView title = edit.findViewById(R.id.tv_photo_view_title);
        // The title reads position over count, so opening on the second of two photos shows 2 / 2.
        assertEquals("2 / 2", title.getText().toString());
        edit.findViewById(R.id.iv_photo_view_trash).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await("deleted", () -> title.getText().toString().equals("1 / 1"));
        // The left icon closes the viewer and returns the remaining paths as its result.
        edit.findViewById(R.id.iv_photo_view_left).performClick();
        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(1, result.getStringArrayListExtra(PhotoViewActivity.REMAINING_IMAGE_PATHS_KEY).size());
        shadowOf(w).receiveResult(view.intent, shadowOf(edit).getResultCode(), result);
        // Back in the write screen the grid shows the one remaining photo plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
