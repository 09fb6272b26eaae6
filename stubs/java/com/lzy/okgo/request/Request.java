/* Stand-in for OkGo's request builders (GetRequest, PostRequest): see com.lzy.okgo.OkGo. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Request<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private Object tag;
    private RequestBody body;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> upJson(JSONObject json) {
        body = RequestBody.create(JSON, json.toString());
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        // A POST with no JSON sends an empty JSON body here, while OkGo builds a form body from
        // its params.
        RequestBody b = body == null && method.equals("POST") ? RequestBody.create(JSON, "") : body;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).method(method, b).build();
        OkGo.getInstance().execute(request, tag, callback);
    }
}
