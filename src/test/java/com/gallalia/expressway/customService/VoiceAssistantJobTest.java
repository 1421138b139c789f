/*
 * Drives VoiceAssistantActivity end to end with speech, location and place-search classes whose
 * inputs the test sets. open builds an InformationActivity, asks the assistant to start with or
 * without a module, and builds it from the queued intent, keeping the controller for teardown. say
 * sets what the microphone will hear, taps the assistant and advances the main looper so listening
 * and answering finish. row scrolls, lays out and binds a chat row so its text can be read. setUp
 * clears the spoken list, so its last element is the newest answer read aloud.
 */
package com.gallalia.expressway.customService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.layout;
import static support.AppSteps.text;
import static support.AppSteps.texts;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.customService.model.ServiceModuleID;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.weather.WeatherActivity;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Backend;
import support.BackendTest;

/**
 * Job: the voice assistant hears a question, shows it, answers it by module and reads the answer aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantJobTest extends BackendTest {

    /**
     * The reply for a question no module answers; it is shown and read aloud, and its chat row
     * adds the customer-service number after it.
     */
    private static final String SORRY = "抱歉，我没有听懂您的问题，您可以换个说法试试，或者拨打客服电话。";

    /**
     * setUp clears this list, and the tests read its last element as the newest spoken text.
     */
    private final List<String> spoken = SpeechSynthesizer.getSpokenTexts();
    /**
     * Kept so a test can pause, stop and destroy one assistant before opening another.
     */
    private ActivityController<VoiceAssistantActivity> controller;

    @Before
    public void setUp() {
        // A fixed location before each test keeps the nearby service-area distances the same on
        // every run.
        AMapLocationClient.setTestLocation(114.44, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
        spoken.clear();
    }

    private VoiceAssistantActivity open(ServiceModuleID module) {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        if (module == null) {
            VoiceAssistantActivity.start(info);
        } else {
            VoiceAssistantActivity.startWithModule(info, module);
        }
        // The start helpers only queue an intent on InformationActivity; building the assistant
        // from that intent carries any module extra as a real launch would.
        controller = Robolectric.buildActivity(VoiceAssistantActivity.class, shadowOf(info).getNextStartedActivity());
        return controller.setup().get();
    }

    /** Taps the assistant, which listens while the microphone hears the text. */
    private static void say(VoiceAssistantActivity va, String text) {
        SpeechUnderstander.setHeardText(text);
        va.findViewById(R.id.iv_assistant).performClick();
        // Advancing ten seconds of looper time runs the delayed steps of listening and answering
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static RecyclerView chat(VoiceAssistantActivity va) {
        return (RecyclerView) va.findViewById(R.id.rv_list);
    }

    private static void awaitRows(VoiceAssistantActivity va, int rows) {
        // Backend answers arrive later, so the row count is polled; ">=" lets the wait succeed
        // even if more rows have arrived.
        Backend.await(rows + " chat rows", () -> chat(va).getAdapter().getItemCount() >= rows);
    }

    /** The chat row at a position, laid out and bound. */
    private static View row(VoiceAssistantActivity va, int position) {
        RecyclerView list = chat(va);
        // Scrolling makes sure the row at the position is attached; the list is then laid out, the
        // looper idled for posted binds and the list laid out again, so
        // findViewHolderForAdapterPosition finds a bound holder.
        list.scrollToPosition(position);
        layout(list, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row of a list nested in a chat row. */
    private static View nested(View chatRow, int position) {
        // The outer chat row must already be laid out, as row does, for the inner list's holders
        // to exist.
        RecyclerView inner = (RecyclerView) chatRow.findViewById(R.id.content_list);
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void questionsAreShownAnsweredAndSpoken() {
        VoiceAssistantActivity va = open(null);
        List<Integer> inserted = new ArrayList<>();
        // Records the start of each insertion so the test can check that rows are added one at a
        // time at the end: 0, 1, then 2.
        chat(va).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        SpeechUnderstander.setHeardText("高速上能掉头吗");
        va.findViewById(R.id.iv_assistant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        va.findViewById(R.id.iv_assistant).performClick();   // a second tap stops listening
        shadowOf(Looper.getMainLooper()).idle();
        // One question gives two rows: the heard text, then the fallback reply with the service
        // number.
        assertEquals(2, chat(va).getAdapter().getItemCount());
        assertEquals("高速上能掉头吗|", texts(row(va, 0)));
        assertEquals(SORRY + "|4000000000|", texts(row(va, 1)));
        assertEquals(SORRY, spoken.get(spoken.size() - 1));

        // Tapping the number asks for confirmation, and its right button dials with a tel: URI.
        row(va, 1).findViewById(R.id.tv_custome_number).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("tel:4000000000", shadowOf(va).getNextStartedActivity().getDataString());

        // A null heard text means nothing was said, so a third row with the no-speech message is
        // added, without a number.
        say(va, null);
        assertEquals(va.getString(R.string.no_speak) + "|", texts(row(va, 2)));
        assertEquals(Arrays.asList(0, 1, 2), inserted);
        // an error other than silence, such as a lost network, is told too
        va.onError(new SpeechError(20001));
        // The toast shows only the error code.
        assertEquals("20001", ShadowToast.getTextOfLatestToast());

        // a later visit still reads answers aloud
        controller.pause().stop().destroy();
        // Clearing here means the next check sees only text spoken by the newly opened assistant.
        spoken.clear();
        say(open(null), "在吗");
        assertEquals(SORRY, spoken.get(spoken.size() - 1));
    }

    @Test
    public void weatherAndServiceAreasOpenTheirScreens() {
        VoiceAssistantActivity va = open(ServiceModuleID.WEATHER_CONDITION);
        // Three rows are awaited: one already there before the question, the question itself, and
        // the weather card at index 2.
        say(va, "武汉明天天气");
        awaitRows(va, 3);
        assertEquals("武汉明天天气天气: 多云|3/11℃|查看详情 >|", texts(row(va, 2)));
        // Tapping the card opens the weather screen, with the heard text passed unchanged as
        // current_city.
        row(va, 2).performClick();
        Intent weather = shadowOf(va).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("武汉明天天气", weather.getStringExtra("current_city"));
        // An unknown place gets the fallback reply two rows later, at index 4.
        say(va, "火星天气");
        awaitRows(va, 5);
        assertEquals(SORRY + "|4000000000|", texts(row(va, 4)));

        VoiceAssistantActivity sa = open(ServiceModuleID.SERVICE_DISTRICT_AREA);
        // This module adds a row on opening, with no question asked.
        awaitRows(sa, 1);
        View nearby = row(sa, 0);
        // The message argument prints the whole row text if the check fails; only the first two
        // nearby areas are pinned, in the order shown.
        assertTrue(texts(nearby), texts(nearby).startsWith("您附近的服务区|>|1.5 公里|青山湖服务区|>|35.7 公里|柏泉服务区|"));
        // Position 1 of the inner list is the second area, so its name is what the detail screen
        // receives.
        nested(nearby, 1).performClick();
        Intent area = shadowOf(sa).getNextStartedActivity();
        assertEquals(ServiceAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("柏泉服务区", area.getStringExtra("service_area_name"));

        // Naming a service area gives a card with its distance from the fixed location, and only
        // the name is spoken.
        say(sa, "梁子湖服务区");
        awaitRows(sa, 3);
        assertEquals("梁子湖服务区|距离:43.2 公里|查看详情 >|", texts(row(sa, 2)));
        assertEquals("梁子湖服务区", spoken.get(spoken.size() - 1));
        row(sa, 2).performClick();
        assertEquals("梁子湖服务区", shadowOf(sa).getNextStartedActivity().getStringExtra("service_area_name"));
    }

    @Test
    public void feeModuleDrillsDownToAnAnswer() {
        VoiceAssistantActivity va = open(ServiceModuleID.FEE_STANDARD);
        awaitRows(va, 1);
        View questions = row(va, 0);
        // The fee module opens with a list of questions; tapping one adds a row of sub-questions,
        // and tapping one of those adds an answer that is also spoken.
        assertEquals("车型收费标准|一类客车怎么收费？|>|货车怎么收费？|>|", texts(questions));
        nested(questions, 1).performClick();
        awaitRows(va, 2);
        View trucks = row(va, 1);
        assertEquals("货车怎么收费？|六轴货车|>|二轴货车|>|", texts(trucks));
        nested(trucks, 0).performClick();
        awaitRows(va, 3);
        assertEquals("六轴货车按1.52元/公里收费。|", texts(row(va, 2)));
        assertEquals("六轴货车按1.52元/公里收费。", spoken.get(spoken.size() - 1));
    }

    @Test
    public void navigationQueryPlansTheRouteOnTheMainScreen() {
        VoiceAssistantActivity va = open(ServiceModuleID.NAVIGATION_QUERY);
        // A destination alone, and a route to an unknown place, both get the fallback reply.
        say(va, "去长沙南站");
        awaitRows(va, 3);
        assertEquals(SORRY + "|4000000000|", texts(row(va, 2)));
        say(va, "武汉站到火星");
        awaitRows(va, 5);
        assertEquals(SORRY + "|4000000000|", texts(row(va, 4)));

        // a bus line without coordinates comes first among the tips; the station after it is taken
        Inputtips.setPlaces(Arrays.asList(new Tip("武汉站", "湖北省武汉市洪山区", new LatLonPoint(30.6070, 114.4247)),
                new Tip("长沙南站公交线路", "湖南省长沙市雨花区", null),
                new Tip("长沙南站", "湖南省长沙市雨花区", new LatLonPoint(28.1475, 113.0647))));
        // With places set, a start-to-end question starts MainActivity instead of adding a chat
        // row.
        say(va, "武汉站到长沙南站");
        Intent route = shadowOf(va).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_mine).performClick();
        // The route reaches a main screen already showing the mine tab, and it arrives through
        // newIntent rather than a fresh launch.
        main.newIntent(route);
        // The request must carry the points of the first and third tips, so the tip without a
        // point is skipped.
        Backend.await("route service areas", () -> Backend.server.getLog().toString()
                .contains("specifiedWayServiceAreaList {\"startCoordinate\":{\"latitude\":30.607,\"longitude\":114.4247},\"endCoordinate\":{\"latitude\":28.1475,\"longitude\":113.0647}"));
        // The trip fields hold the tip names, not the spoken words.
        assertEquals("武汉站", text(main.get(), R.id.edt_trip_start));
        assertEquals("长沙南站", text(main.get(), R.id.edt_trip_end));
    }
}
