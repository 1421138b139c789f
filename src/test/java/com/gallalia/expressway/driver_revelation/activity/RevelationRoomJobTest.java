/*
 * Robolectric tests that open a live room and check it against the test backend. Each test signs
 * in as a rider and enters a room through enter(), which starts the room activity from a host
 * activity with a room model and a cover view. Each test then waits on the feed adapter or on the
 * server's request log. Helpers lay out the feed and bind its rows, send touch and editor events,
 * and answer the image picker. Every assertion on timing runs on the paused main looper's clock,
 * which the tests move forward explicitly. The shared location set in setUp is where the street at
 * the end of one's own posts comes from.
 */
package com.gallalia.expressway.driver_revelation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.host;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.texts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.driver_revelation.model.LiveListObj;
import com.gallalia.expressway.login.UserSession;
import com.iflytek.cloud.SpeechUnderstander;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Job: a live room shows its header and feed, publishes text, photos and voice clips, plays voice, opens images,
 * deletes one's own items, and switches the red dot on entry and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class RevelationRoomJobTest extends BackendTest {

    @Before
    public void setUp() {
        // The street given here is what ends each item the signed-in rider publishes, as the first
        // test checks.
        AMapLocationClient.setTestLocation(114.44, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
    }

    @After
    public void tearDown() {
        // Runs after every test, so the rider signed in by SignIn.as does not stay signed in for
        // the next test.
        UserSession.logout();
    }

    /**
     * The join count of 326 becomes the header's "326人参与". Status 1 shows as "直播中". A personal
     * flag of 1 hides the input row, as the second test checks. The returned activity is the one
     * that next() picks up after start() has launched it.
     */
    private RevelationRoomActivity enter(int roomNo, int status, int personal) {
        LiveListObj room = new LiveListObj();
        room.setRoomNo(roomNo);
        room.setStatus(status);
        room.setIsPersonal(personal);
        room.setJoinNum(326);
        room.setTitle("t");
        room.setImage(Backend.server.getBaseUrl() + "/files/room" + roomNo + ".jpg");
        Activity list = host();
        ImageView cover = new ImageView(list);
        // The cover view gets a real 8x8 bitmap drawable rather than staying empty.
        cover.setImageDrawable(new BitmapDrawable(list.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        RevelationRoomActivity.start(list, room, cover);
        return next(RevelationRoomActivity.class);
    }

    private static RecyclerView feed(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_content);
    }

    private static void awaitRows(Activity a, int rows) {
        // Compares the adapter's item count, not the laid-out children, so it holds as soon as the
        // data arrives, before any layout.
        Backend.await(rows + " rows", () -> feed(a).getAdapter().getItemCount() == rows);
    }

    /** The feed row at a position, laid out and bound. */
    private static View row(Activity a, int position) {
        RecyclerView list = feed(a);
        // 5000 px of height lets every row of these small feeds be laid out at once.
        layout(list, 1080, 5000);
        // Runs the binds and updates posted to the main looper before the second layout fixes the
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 5000);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the caller then gets a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void longPress(Activity a, int position) {
        View row = row(a, position);
        // 10 px inside the row's top-left corner, so the touch lands on the row and not on a
        // neighbour.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        feed(a).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the looper 200 ms past the long-press timeout, so the long-press callback fires
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event reuses the down time so that both events belong to one gesture.
        feed(a).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean received(String request) {
        // This is a substring test over the whole log, so a matching request anywhere earlier in
        // the test also counts.
        return Backend.server.getLog().toString().contains(request);
    }

    private static void send(EditText input, String text) {
        input.setText(text);
        // Fires the same handler as the keyboard's send key, without needing a keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void roomShowsFeedPublishesTextOpensImagesAndDeletesOwnItems() throws Exception {
        SignIn.as("13800000002");
        RevelationRoomActivity room = enter(301, 1, 0);
        awaitRows(room, 2);
        // Entering asks for the first page of 20 items of this room's feed.
        assertTrue(received("getRidersBrokeNewsDetailList {\"roomNo\":301,\"pagesize\":20,\"pageindex\":1}"));
        assertEquals("326人参与|直播中|", texts(room.findViewById(R.id.status_root)));
        assertEquals("周末自驾|2026-12-15 08:05:00|柏泉服务区|", texts(row(room, 0)));
        assertEquals("夜行货车王|2026-12-15 07:30:00|滨湖段车流正常|滨湖服务区|", texts(row(room, 1)));

        EditText input = (EditText) room.findViewById(R.id.edt_text_input);
        int posts = count("addRidersBrokeNewsDetail");
        // The post count checked below rises by only one, which shows that sending empty text
        // posts nothing.
        send(input, "");
        send(input, "滨湖段有事故");
        awaitRows(room, 3);
        String mine = texts(row(room, 0));
        // The newest item comes in at row 0. It is the signer's name and the time, then the text,
        // then the street from the test location.
        assertTrue(mine, mine.startsWith("夜行货车王|") && mine.endsWith("|滨湖段有事故|青山湖路|"));
        assertEquals("", input.getText().toString());
        assertEquals(posts + 1, count("addRidersBrokeNewsDetail"));

        ((ViewGroup) row(room, 1)).getChildAt(1).performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(ImgViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Backend.server.getBaseUrl() + "/files/room301-p1.jpg", viewer.getStringExtra("img_url"));

        // After the insert, row 1 is the other rider's item ("周末自驾"), so a long press opens no
        // dialog. Row 2 is the signer's own older item ("夜行货车王"), so pressing it offers deletion.
        longPress(room, 1);
        assertEquals(null, ShadowDialog.getLatestDialog());
        longPress(room, 2);
        // The dialog's right button confirms, and the feed goes back to two rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        awaitRows(room, 2);
        assertTrue(texts(row(room, 0)).endsWith("|滨湖段有事故|青山湖路|"));
        assertEquals("周末自驾|2026-12-15 08:05:00|柏泉服务区|", texts(row(room, 1)));
    }

    @Test
    public void personalRoomPlaysVoiceAndSwitchesRedDot() throws Exception {
        SignIn.as("13800000001");
        // Status 0 with the personal flag set. Such a room hides the input row.
        RevelationRoomActivity room = enter(302, 0, 1);
        awaitRows(room, 2);
        // Entering sends switchStatus 0, and leaving sends switchStatus 1 (checked at the end).
        Backend.await("red dot off", () -> received("updateRedDotSwitch {\"roomNo\":302,\"switchStatus\":0}"));
        assertEquals(View.GONE, room.findViewById(R.id.input_root).getVisibility());
        View voice = row(room, 1);
        assertEquals("老司机阿强|2026-11-20 09:10:00|12''|青山湖服务区|", texts(voice));
        // Registers a 12000 ms duration for the clip's URL so the shadow player can play it. This
        // matches the "12''" shown in the row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.server.getBaseUrl() + "/files/room302-v1.wav"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        ((ViewGroup) voice).getChildAt(1).performClick();
        // checked at once: a row that the list re-attaches later gets its drawable hidden here, where
        // the window never counts as shown, and that pauses the animation
        AnimationDrawable icon = (AnimationDrawable) ((ImageView) voice.findViewById(R.id.iv_voiceIcon)).getDrawable();
        assertTrue(icon.isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        // 13 s is longer than the 12 s clip, so playback completes and the icon's animation has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertFalse(icon.isRunning());

        room.onBackPressed();
        // onBackPressed finishes the activity; waiting for isFinishing lets the exit request reach
        // the log.
        Backend.await("leaving", room::isFinishing);
        assertTrue(received("updateRedDotSwitch {\"roomNo\":302,\"switchStatus\":1}"));
    }

    private static int count(String request) {
        // Counts the occurrences of the request by splitting on its quoted text. A limit of -1
        // keeps trailing empty pieces, so "aXbX" split on "X" gives 3 pieces, which counts as 2.
        return Backend.server.getLog().toString().split(java.util.regex.Pattern.quote(request), -1).length - 1;
    }

    /** Picks the popup entry (camera or album) and answers the picker it opens. */
    private static void pick(RevelationRoomActivity room, int entry, int resultCode, Intent data) {
        // Opens the popup that offers the camera and the album.
        room.onChooseImg(null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // The camera or album intent that the entry started for a result.
        Intent picker = shadowOf(room).getNextStartedActivityForResult().intent;
        if (entry == R.id.tv_photograph && resultCode == Activity.RESULT_OK) {
            // For an accepted camera shot, a JPEG is written to the picker's EXTRA_OUTPUT path
            // before the result comes back.
            writeJpeg(((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        }
        shadowOf(room).receiveResult(picker, resultCode, data);
    }

    private static void writeJpeg(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 1600x1200 at JPEG quality 90. A write failure becomes an AssertionError, so the test
            // fails instead of going on.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void photosAndVoiceClipsGoToTheUploader() throws Exception {
        SignIn.as("13800000002");
        RevelationRoomActivity room = enter(301, 1, 0);
        // Baseline of upload-token requests. Each upload that starts adds exactly one.
        int tokens = count("/config/qiNiuUploadToken");

        pick(room, R.id.tv_photograph, Activity.RESULT_CANCELED, null);
        // Gives a cancelled shot 500 ms; the token count must not move.
        Backend.settle(500);
        assertEquals(tokens, count("/config/qiNiuUploadToken"));

        pick(room, R.id.tv_photograph, Activity.RESULT_OK, null);
        Backend.await("photo upload", () -> count("/config/qiNiuUploadToken") == tokens + 1);

        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        writeJpeg(album.getPath());
        // The album answer carries the chosen file as a file Uri in the result's data.
        pick(room, R.id.tv_album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Backend.await("album upload", () -> count("/config/qiNiuUploadToken") == tokens + 2);

        // a clip that would last 75 s is cut at 60 s
        SpeechUnderstander.setHeardText(new String(new char[300]).replace('\0', '堵'));
        room.onVoiceRecord(null);
        // At 59 s the recording is still running and nothing has been uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(tokens + 2, count("/config/qiNiuUploadToken"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.await("voice upload", () -> count("/config/qiNiuUploadToken") == tokens + 3);
        // A 44-byte header plus 32000 bytes for each of the 60 kept seconds: 44 + 1,920,000 bytes.
        assertEquals(44 + 60 * 32000, new File(Environment.getExternalStorageDirectory(), "msc/liveContent.wav").length());
    }

    @Test
    public void voiceRecordHearingNoSpeechBringsBackTheInputRow() {
        SignIn.as("13800000002");
        RevelationRoomActivity room = enter(301, 1, 0);
        // A null heard text stands for a recording in which no speech was heard.
        SpeechUnderstander.setHeardText(null);
        room.onVoiceRecord(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s with nothing heard, the text input row is visible again.
        assertEquals(View.VISIBLE, room.findViewById(R.id.input_parent).getVisibility());
    }
}
