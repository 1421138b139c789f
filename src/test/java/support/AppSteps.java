package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.MineFragment;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Steps the account jobs share: signing in as another device would, the mine tab, the next screen.
 */
public final class AppSteps {

    private AppSteps() {
    }

    /** Logs the phone in at the backend over plain HTTP (as another device would) and returns its profile. */
    public static UserProfile loginElsewhere(String phone) throws Exception {
        post("/user/sendValidateCode", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject reply = post("/user/login", "{\"userAccount\":\"" + phone + "\",\"accountType\":0,\"validateCode\":\""
                + Backend.server.lastCodeFor(phone) + "\",\"deviceType\":2}");
        return new Gson().fromJson(reply.get("data"), UserProfile.class);
    }

    /** This app's user: a profile the backend issued, kept by UserSession. */
    public static UserProfile signIn(String phone) throws Exception {
        UserProfile user = loginElsewhere(phone);
        UserSession.saveUser(user);
        return user;
    }

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) body.write(b);
        }
        JsonObject reply = new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
        assertEquals(path, 0, reply.get("errorCode").getAsInt());
        return reply;
    }

    /** Clicks the mine tab of the main screen and returns its fragment. */
    public static MineFragment mineTab(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine_tag");
    }

    public static String mineName(MineFragment mine) {
        return ((TextView) mine.getView().findViewById(R.id.tv_mine_login)).getText().toString();
    }

    /** Creates the screen the given one started last, after checking it is of the class expected. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
