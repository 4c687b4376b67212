// Stand-in for the OkGo HTTP library's string callback, which no registry serves: receives the
// response body as text on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** Called for a 2xx response. */
    public abstract void onSuccess(Response<String> response);

    /** Called for a non-2xx response (body holds the error text) or a failed connection (code -1). */
    public void onError(Response<String> response) {
    }
}
