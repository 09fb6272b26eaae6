/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves here.
 * Only the members the app calls: each request goes through OkHttp with the client the app hands in,
 * the body is converted by the callback off the main thread, and the callback's results are delivered
 * on the main thread, as OkGo's callers expect.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Object, List<Call>> calls = new HashMap<>();
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Application context;
    private int retryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** How often a request that failed on the network is sent again before onError. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** Cancels every running call of this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        List<Call> list;
        synchronized (calls) {
            list = calls.remove(tag);
        }
        if (list != null) for (Call call : list) call.cancel();
    }

    public static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public <T> void execute(okhttp3.Request request, Object tag, AbsCallback<T> callback) {
        executor.execute(() -> {
            Call call = track(tag, okHttpClient.newCall(request));
            Response<T> result;
            for (int attempt = 0; ; attempt++) {
                try (okhttp3.Response raw = call.execute()) {
                    result = Response.success(callback.convertResponse(raw));
                    break;
                } catch (IOException e) {
                    if (call.isCanceled()) return;
                    if (attempt >= retryCount) {
                        result = Response.error(e);
                        break;
                    }
                    call = track(tag, call.clone());
                } catch (Throwable e) {
                    result = Response.error(e);
                    break;
                }
            }
            final Call done = call;
            final Response<T> response = result;
            synchronized (calls) {
                List<Call> list = calls.get(tag);
                if (list != null) list.remove(done);
            }
            runOnUiThread(() -> {
                if (done.isCanceled()) return;
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
            });
        });
    }

    private Call track(Object tag, Call call) {
        synchronized (calls) {
            List<Call> list = calls.get(tag);
            if (list == null) calls.put(tag, list = new ArrayList<>());
            list.add(call);
        }
        return call;
    }
}
