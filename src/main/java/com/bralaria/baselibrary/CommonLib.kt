/*
 * Keeps process-wide settings (an application context, appId, secret and host) and sets up OkGo's
 * shared HTTP client. Creating a Builder stores the Application as context and runs initHttp. The
 * Builder's chained setters then write the credentials. Because every setter is private, Builder
 * is the only writer of these values. Until one is built, screenWidth and screenHeight return 0
 * and the strings stay empty.
 */
package com.bralaria.baselibrary

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

@SuppressLint("StaticFieldLeak")
object CommonLib {

    var context: Context? = null
        private set
    /**
     * Timeout in milliseconds, used for read, write and connect alike: 30 * 1000 = 30,000 ms, i.e.
     * 30 seconds.
     */
    private var time: Long = 30 * 1000
    var appId: String = ""
        private set
    var secret: String = ""
        private set
    var host: String = ""
        private set

    /**
     * Every step is null-safe, so this yields 0 rather than throwing when no Builder has set
     * context yet.
     */
    fun screenWidth(): Int {
        return context?.resources?.displayMetrics?.widthPixels
            ?: 0
    }

    fun screenHeight(): Int {
        return context?.resources?.displayMetrics?.heightPixels
            ?: 0
    }

    /**
     * Each call builds a fresh OkHttpClient and hands it to OkGo, replacing any client set before.
     */
    private fun initHttp(c: Application) {
        val builder = OkHttpClient.Builder()
        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        // NONE means the interceptor is attached but prints no request or response details.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO)                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor)

        builder.readTimeout(time, TimeUnit.MILLISECONDS)
        builder.writeTimeout(time, TimeUnit.MILLISECONDS)
        builder.connectTimeout(time, TimeUnit.MILLISECONDS)


        val client = OkGo.getInstance().init(c).setOkHttpClient(builder.build())
        // OkGo gets a retry count of 2 for requests made through this client.
        client.retryCount = 2
    }

    /**
     * Every setter returns the same Builder so calls can be chained, and writes straight into
     * CommonLib rather than into the Builder.
     */
    class Builder(c: Application) {
        init {
            context = c
            initHttp(c)
        }

        fun setAppId(s: String): Builder {
            appId = s
            return this
        }

        fun setSecret(s: String): Builder {
            secret = s
            return this
        }

        fun setHost(s: String): Builder {
            host = s
            return this
        }
    }

}
