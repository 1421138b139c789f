/*
 * Drives the hot-line screen from start to dial. It builds the activity, waits until the adapter
 * holds three entries from the backend, and lays the list out so that rows exist. It then checks
 * the second row's name and number, clicks that row and confirms the dialog, and checks the call
 * intent. The steps must run in this order because each one reads state that the step before it
 * produced. The confirm dialog is found as the latest dialog shown.
 */
package com.gallalia.expressway.more_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.layout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.expressway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.BackendTest;

/**
 * Hot lines: the screen lists /home/hotLineList and a row, once confirmed, dials its own number.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreContactJobTest extends BackendTest {

    @Test
    public void hotLinesListedAndRowDialsItsNumber() {
        MoreContactActivity screen = Robolectric.buildActivity(MoreContactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreContactActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        Backend.await("hot lines", () -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates its child rows only during a measure and layout pass. Without
        // this call, getChildAt below would find no row to read.
        layout(list, 1080, 1920);
        // Runs the work posted to the main looper, so that the laid-out rows are bound before
        // their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals("湖北高速客服", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("96576", ((TextView) row.getChildAt(1)).getText().toString());

        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_content)).getText().toString().endsWith("96576"));
        // Confirming is the step that launches the call. The assertions below check that the
        // intent is ACTION_CALL with a tel: URI built from the row's own number.
        confirm.findViewById(R.id.btn_right).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:96576", call.getDataString());
    }
}
