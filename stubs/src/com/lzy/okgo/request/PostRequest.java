// Stand-in for the OkGo HTTP library's POST request, which no registry serves: params are sent
// form-encoded, or as multipart/form-data once a file param is added.
package com.lzy.okgo.request;

import java.io.File;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> params(String key, File file) {
        fileParams.put(key, file);
        return this;
    }
}
