package support;

import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Signs a phone number in at the backend stand-in (code, then login) and keeps the issued profile
 * in UserSession, as the login screen does; posts to the backend as that user.
 */
public final class SignIn {

    private SignIn() {
    }

    public static UserProfile as(String phone) throws Exception {
        post("/user/sendValidateCode", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject env = post("/user/login", "{\"userAccount\":\"" + phone + "\",\"accountType\":0,\"validateCode\":\""
                + Backend.server.lastCodeFor(phone) + "\"}");
        UserProfile user = new Gson().fromJson(env.get("data"), UserProfile.class);
        UserSession.saveUser(user);
        return user;
    }

    /** Posts JSON to the backend as the signed-in user (if any); answers the envelope. */
    public static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (UserSession.isLoggedIn()) {
            c.setRequestProperty("X-Long-Token", UserSession.getToken());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}
