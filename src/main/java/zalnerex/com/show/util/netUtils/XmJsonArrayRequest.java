/*
 * Builds a Volley request whose reply is parsed as a JSONArray. It borrows the shared queue, token
 * headers and body decoding from XmJsonObjectRequest, so both request types behave alike. Parse
 * failures go to the error listener as a ParseError.
 */
package zalnerex.com.show.util.netUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request answered with a JSON array; sent as XmJsonObjectRequest sends its requests.
 */
public class XmJsonArrayRequest extends Request<JSONArray> {

    private final Map<String, String> params;
    private final Response.Listener<JSONArray> listener;

    /**
     * Private, so every instance comes through request() and is tagged and queued there.
     */
    private XmJsonArrayRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    public static void request(int method, String url, Map<String, String> params, int code,
                               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        XmJsonArrayRequest request = new XmJsonArrayRequest(method, url, params, listener, errorListener);
        // The tag is what cancelling by code matches, through Volley's cancelAll with the same
        // object.
        request.setTag(code);
        XmJsonObjectRequest.queue().add(request);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built on each call, so the token in use when the request is sent is the one applied.
        return XmJsonObjectRequest.tokenHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes these into the body only for methods that carry one, such as POST
        // and PUT. A GET request does not send them.
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // A body that is not a JSON array, or an unknown charset, becomes a ParseError instead
            // of a result.
            return Response.success(new JSONArray(XmJsonObjectRequest.bodyText(response)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        // Volley's default delivery calls this on the main thread.
        listener.onResponse(response);
    }
}
