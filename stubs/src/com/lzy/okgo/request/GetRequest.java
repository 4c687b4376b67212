// Stand-in for the OkGo HTTP library's GET request, which no registry serves: params go into
// the query string.
package com.lzy.okgo.request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
