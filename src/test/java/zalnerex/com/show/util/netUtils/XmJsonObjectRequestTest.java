/*
 * Sends a real XmJsonObjectRequest log-in to the stub server and checks both the JSON the app gets
 * back and the request the server recorded. logIn fires the call, waits with Idle.until until a
 * listener has stored something, and returns that result. StubServer.start() does nothing if this
 * JVM already runs the server, and the server's request log is never cleared here, so it grows
 * across tests.
 */
package zalnerex.com.show.util.netUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.ShopSession;
import zalnerex.com.show.util.Md5Utils;
import zalnerex.com.show.util.XmManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XmJsonObjectRequestTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static JSONObject logIn(String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "xiaoman");
        // The stub compares this value with the account's password_md5 while ignoring case, so the
        // toLowerCase call does not decide the match there.
        params.put("password", Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
        // Holds the JSONObject on success or the VolleyError on failure; null means there is no
        // answer yet, and the wait below polls for that.
        final AtomicReference<Object> answer = new AtomicReference<>();
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(101), params, 101,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer.set(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer.set(error);
                    }
                });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        // If the error listener answered, this cast throws ClassCastException, so the calling test
        // fails here rather than at an assertion.
        return (JSONObject) answer.get();
    }

    @Test
    public void logInPostsTheFormAndReadsTheToken() throws Exception {
        JSONObject ok = logIn("xiaoman2024");
        assertEquals(0, ok.getInt("status"));
        assertEquals(ShopSession.KEY, ok.getJSONObject("detail").getString("key"));
        // The stub adds each request to its log before it writes the response, so once the
        // listener has the answer, this POST is the last entry.
        StubServer.Request sent = StubServer.requests().get(StubServer.requests().size() - 1);
        assertEquals("POST", sent.method);
        assertEquals("xiaoman", sent.fields.get("username"));
    }

    @Test
    public void wrongPasswordGetsTheServersMessage() throws Exception {
        JSONObject refused = logIn("wrong");
        assertEquals(1, refused.getInt("status"));
        assertEquals("用户名或密码错误", refused.getString("detail"));
    }
}
