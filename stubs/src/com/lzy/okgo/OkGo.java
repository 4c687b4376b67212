// Stand-in for the OkGo HTTP library, which no registry serves: entry points that create GET and
// POST requests; the requests run over HttpURLConnection (see request/BaseRequest).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
