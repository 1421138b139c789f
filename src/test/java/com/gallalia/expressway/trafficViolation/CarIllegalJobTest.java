package com.gallalia.expressway.trafficViolation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.gallalia.expressway.R;
import com.gallalia.expressway.main_page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.BackendTest;

/**
 * Traffic fines: the mine tab opens the query; car types come from carTypeList, the query goes to carBreakRule
 * and its records open the record screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CarIllegalJobTest extends BackendTest {

    private static CarIlegalQueryActivity open(Intent intent) {
        CarIlegalQueryActivity query = Robolectric.buildActivity(CarIlegalQueryActivity.class, intent).setup().get();
        // A count of 3 shows the car-type request has come back; selecting a position before that
        // would act on an empty spinner.
        Backend.await("car types", () -> ((Spinner) query.findViewById(R.id.sp_car_type)).getCount() == 3);
        return query;
    }

    /** Fills the form with the car type at the given position, clicks query and waits for the answer. */
    private static void query(CarIlegalQueryActivity query, int type, String plate, String engine, String frame) {
        ((Spinner) query.findViewById(R.id.sp_car_type)).setSelection(type);
        ((EditText) query.findViewById(R.id.et_car_number)).setText(plate);
        ((EditText) query.findViewById(R.id.et_engine_no)).setText(engine);
        ((EditText) query.findViewById(R.id.et_frame_no)).setText(frame);
        // The toast count is taken before the click because getTextOfLatestToast alone would still
        // return a toast left by an earlier query.
        int toasts = ShadowToast.shownToastCount();
        query.findViewById(R.id.btn_illegal_query).performClick();
        // Either outcome ends the wait: the failures in the second test end in a toast, and a
        // match starts the record screen. peek leaves that intent queued for next() to consume.
        Backend.await("violations", () -> ShadowToast.shownToastCount() > toasts
                || shadowOf(query).peekNextStartedActivity() != null);
    }

    @Test
    public void mineTabQueryShowsViolationRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.tv_mine_query_violation).performClick();
        // getNextStartedActivity consumes the intent the main screen queued, so the query screen
        // gets exactly what the app sent.
        CarIlegalQueryActivity query = open(shadowOf(main).getNextStartedActivity());
        // The plate and engine number are typed in lower case, while the record screen is expected
        // to show the plate in upper case.
        query(query, 1, "鄂a12345", "a56721", "183456");
        CarIllegalRecordActivity records = next(CarIllegalRecordActivity.class);
        assertEquals("鄂A12345", text(records, R.id.tv_car_number));
        // A RecyclerView creates no child rows until it is measured and laid out, so it is laid
        // out at 1080x1920 before getChildAt(0) is read.
        RecyclerView list = layout(records.findViewById(R.id.rv_record_list), 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("在高速公路应急车道内停车", text(newest, R.id.tv_reason));
        assertEquals("6", text(newest, R.id.tv_dock_point));
    }

    @Test
    public void queryChecksTheFormAndTheCar() {
        CarIlegalQueryActivity query = open(new Intent());
        ((EditText) query.findViewById(R.id.et_car_number)).setText("鄂A12345");
        // Only the plate is filled, and nothing is awaited: the warning toast is read right after
        // the click.
        query.findViewById(R.id.btn_illegal_query).performClick();
        assertEquals(query.getString(R.string.illegal_query_input_warning), ShadowToast.getTextOfLatestToast());

        // Same plate and engine number as the match in the first test, but a different frame
        // number, so the answer is the mismatch toast.
        query(query, 1, "鄂A12345", "A56721", "000000");
        assertEquals("车辆信息不符", ShadowToast.getTextOfLatestToast());
        // Another plate with car type 0, whose answer is the no-record toast.
        query(query, 0, "鄂B67890", "0H336E", "901234");
        assertEquals(query.getString(R.string.illegal_query_no_record), ShadowToast.getTextOfLatestToast());
        // query() only peeks, so an intent started by any of the attempts above would still be
        // queued here.
        assertNull(shadowOf(query).getNextStartedActivity());
    }
}
