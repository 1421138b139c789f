/*
 * Checks how ApiResult turns a JSON envelope of errorCode, errorMessage and data into a success
 * flag, a typed payload and error fields, and how ApiClientHelper builds request headers from the
 * saved user session. Each parse goes through the parse helper, which wraps the text in a
 * JSONObject and hands it to the ApiResult constructor together with a Gson TypeToken naming the
 * payload type. The header test saves a user through login first, because the headers it reads
 * depend on that call coming before getHeaders.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    /**
     * Payload type for the object and list cases; the assertions read only name and distance.
     */
    static class Area {
        String name;
        double distance;
    }

    /**
     * Generic so each test names its payload type through an anonymous TypeToken subclass, which
     * keeps a generic type such as List<Area> intact at runtime.
     */
    private static <T> ApiResult<T> parse(String json, TypeToken<T> type) throws Exception {
        return new ApiResult<T>(new JSONObject(json), type);
    }

    @Test
    public void successParsesDataByItsType() throws Exception {
        ApiResult<List<Area>> list = parse("{\"errorCode\":0,\"data\":[{\"name\":\"A\",\"distance\":1.5},{\"name\":\"B\"}]}",
                new TypeToken<List<Area>>() {});
        assertTrue(list.success);
        assertEquals(2, list.getData().size());
        assertEquals("A", list.getData().get(0).name);
        assertEquals(1.5, list.getData().get(0).distance, 0);

        // The payload type also decides plain values: data 7 read as Integer comes back as 7.
        ApiResult<Integer> number = parse("{\"errorCode\":0,\"data\":7}", new TypeToken<Integer>() {});
        assertEquals(Integer.valueOf(7), number.getData());
        // An empty string as data is expected to come back as null, not as an empty String.
        ApiResult<String> empty = parse("{\"errorCode\":0,\"data\":\"\"}", new TypeToken<String>() {});
        assertNull(empty.getData());
    }

    @Test
    public void errorCodeCarriesItsMessageAndNoData() throws Exception {
        // A nonzero errorCode means failure even when data is present: the data is dropped and
        // only the code and message are kept.
        ApiResult<Area> result = parse("{\"errorCode\":1001,\"errorMessage\":\"验证码错误\",\"data\":{\"name\":\"A\"}}",
                new TypeToken<Area>() {});
        assertFalse(result.success);
        assertEquals(Integer.valueOf(1001), result.getErrorCode());
        assertEquals("验证码错误", result.getErrorMessage());
        assertNull(result.getData());
    }

    @Test
    public void malformedEnvelopeIsAParseError() throws Exception {
        // An errorCode given as text cannot be read as an int, so the result carries the parse
        // error code and message constants instead.
        ApiResult<Area> result = parse("{\"errorCode\":\"x\"}", new TypeToken<Area>() {});
        assertEquals(Integer.valueOf(ApiResult.ERROR_CODE_PARSE), result.getErrorCode());
        assertEquals(ApiResult.PARSE_ERROR_MESSAGE, result.getErrorMessage());

        // data that is not of the asked type is a parse error too, not a success without data
        ApiResult<Integer> mismatch = parse("{\"errorCode\":0,\"data\":\"seven\"}", new TypeToken<Integer>() {});
        assertFalse(mismatch.success);
        assertEquals(Integer.valueOf(ApiResult.ERROR_CODE_PARSE), mismatch.getErrorCode());
    }

    @Test
    public void headersOfALoggedInUser() {
        // The session must hold a user before getHeaders is called, because the user id and token
        // headers come from it.
        login();
        Map<String, String> headers = ApiClientHelper.getHeaders();
        assertEquals("u-1", headers.get("X-User-ID"));
        assertEquals("token-1", headers.get("X-Long-Token"));
        assertEquals("1.0", headers.get("X-APIVersion"));
        assertEquals(UserAgent.getUserAgent(), headers.get("X-Client-Agent"));
        // Only the presence of the client id is checked; the test does not fix its value.
        assertTrue(headers.containsKey("X-Client-ID"));
    }

    private static void login() {
        UserProfile user = new UserProfile();
        user.userAppId = "u-1";
        user.token = "token-1";
        user.rongCloudToken = "rc-u-1-0";
        UserSession.saveUser(user);
    }
}
