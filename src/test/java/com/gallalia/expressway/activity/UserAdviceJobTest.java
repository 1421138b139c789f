/*
 * Drives the feedback screen from the main activity's mine tab under Robolectric, once signed in
 * and once signed out. clickFeedback builds a MainActivity, selects the mine tab and taps the
 * feedback row. The signed-in test then takes the started UserAdviceActivity, checks that an empty
 * message is refused, sends a message, waits for the thanks dialog and checks the backend log. The
 * @After hook ends the session so a sign-in does not carry over into the signed-out test.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.next;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.ui.SingleButtonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Feedback: the mine tab opens it for a signed-in user; the message goes to /user/leaveMessage and is thanked.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAdviceJobTest extends BackendTest {

    @After
    public void signOut() {
        // The session outlives a single test, and JUnit does not fix test order, so without this
        // the signed-out test could run signed in.
        UserSession.logout();
    }

    private static MainActivity clickFeedback() {
        // setup() runs create, start and resume so the views take clicks; the feedback row is
        // tapped only after the mine tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.tv_mine_user_feedback).performClick();
        return main;
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        SignIn.as("13800000001");
        clickFeedback();
        UserAdviceActivity advice = next(UserAdviceActivity.class);

        // An empty field is refused before anything is sent, so the only check is the toast text.
        click(advice.findViewById(R.id.btn_upload));
        assertEquals(advice.getString(R.string.content_empty_notify), ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.edt_message_content)).setText("服务区的厕所不够用");
        click(advice.findViewById(R.id.btn_upload));
        // The upload answers later, so the test polls until a SingleButtonDialog is the latest
        // dialog rather than asserting at once.
        Backend.await("thanks", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(advice.getString(R.string.upload_message_success),
                ((TextView) thanks.findViewById(R.id.tv_content)).getText().toString());
        // A log line must name the path, carry the message text and end in "-> 0", so the request
        // both held the message and got that answer.
        assertTrue(Backend.server.getLog().stream().anyMatch(l -> l.contains("/user/leaveMessage")
                && l.contains("服务区的厕所不够用") && l.endsWith("-> 0")));
        // Confirming the thanks dialog is what closes the feedback screen.
        thanks.findViewById(R.id.tv_ok).performClick();
        assertTrue(advice.isFinishing());
    }

    @Test
    public void feedbackAsksSignedOutUserToLogIn() {
        MainActivity main = clickFeedback();
        // With no session the feedback row shows a two-button dialog instead of the feedback
        // screen, and its right button leads to the login page.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MultiButtonDialog);
        ask.findViewById(R.id.btn_right).performClick();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
