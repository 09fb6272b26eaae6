/* Stand-in for OkGo's HttpLoggingInterceptor: logs each call at BASIC, nothing at NONE. */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;

public class HttpLoggingInterceptor implements Interceptor {
    /**
     * Only NONE and BASIC exist here, while OkGo's Level also has HEADERS and BODY.
     */
    public enum Level { NONE, BASIC }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        long start = System.nanoTime();
        okhttp3.Response response = chain.proceed(request);
        logger.log(colorLevel, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.nanoTime() - start) / 1_000_000 + " ms)");
        return response;
    }
}
