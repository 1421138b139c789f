package support;

import static org.junit.Assert.assertEquals;

import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A user's calls straight to the backend stand-in: signing a phone number in (code, then login) as
 * the login screen or another device does, and posting as that user to make a test's input.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Signs the phone in at the backend (as another device would) and answers the profile it issued. */
    public static UserProfile login(String phone) {
        post(null, "/user/sendValidateCode", "phoneNumber", phone);
        return new Gson().fromJson(post(null, "/user/login", "userAccount", phone, "accountType", 0,
                "validateCode", Backend.server.lastCodeFor(phone)), UserProfile.class);
    }

    /** Signs the app in as this phone: UserSession keeps the issued profile, as the login screen does. */
    public static UserProfile as(String phone) {
        UserProfile user = login(phone);
        UserSession.saveUser(user);
        return user;
    }

    /** Posts {k1: v1, ...} as the user (null: signed out), checks the reply is no error and answers its data. */
    public static JsonElement post(UserProfile user, String path, Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (user != null) {
                c.setRequestProperty("X-Long-Token", user.token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
                assertEquals(path + ": " + reply, 0, reply.get("errorCode").getAsInt());
                return reply.get("data");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
