/*
 * Builds a Volley request whose reply is parsed as a JSONObject, and holds the helpers both
 * request types share. These are one lazily created queue, the Authorization header built from the
 * application's token, and body decoding by the response charset. request() is the only way in: it
 * tags the request with a code and adds it to that queue.
 */
package zalnerex.com.show.util.netUtils;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import zalnerex.com.show.MyApplication;

/**
 * A Volley request answered with a JSON object. POST sends the params as form fields; every
 * request carries the token the app holds as "Authorization: Token <key>".
 */
public class XmJsonObjectRequest extends Request<JSONObject> {

    /**
     * One queue for all requests of both types, created on first use.
     */
    private static RequestQueue queue;
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    private XmJsonObjectRequest(int method, String url, Map<String, String> params,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Queues the request; the code tags it, so the screen's requests can be cancelled by code.
     */
    public static void request(int method, String url, Map<String, String> params, int code,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        XmJsonObjectRequest request = new XmJsonObjectRequest(method, url, params, listener, errorListener);
        request.setTag(code);
        queue().add(request);
    }

    /**
     * Synchronized so two threads calling first at the same moment still end up with one queue.
     */
    static synchronized RequestQueue queue() {
        if (queue == null) {
            // Built on the application context, so the queue lives beyond any single screen.
            queue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return queue;
    }

    static Map<String, String> tokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = MyApplication.getInstance().getToken();
        // A null or empty token means the request goes out without an Authorization header.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Token " + token);
        }
        return headers;
    }

    static String bodyText(NetworkResponse response) throws UnsupportedEncodingException {
        // Uses the charset named in Content-Type, falling back to utf-8 when there is none. For
        // example, "application/json; charset=gbk" is decoded as GBK.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
    }

    @Override
    public Map<String, String> getHeaders() {
        return tokenHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cache entry follows the server's caching headers.
            return Response.success(new JSONObject(bodyText(response)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
