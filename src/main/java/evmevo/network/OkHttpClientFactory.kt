/*
 * Builds one shared OkHttp client with fixed timeouts, language and accept interceptors, and
 * logging whose detail depends on a flag. instantiate must run before instance or
 * cancelAllRequests is used, or the lateinit property throws.
 */
package evmevo.network

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientFactory {
    private const val RETROFIT_CONNECT_TIMEOUT = 10L
    private const val RETROFIT_READ_TIMEOUT = 30L
    lateinit var instance: OkHttpClient
        private set

    fun instantiate(enableDeveloperLogging: Boolean): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(RETROFIT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(RETROFIT_READ_TIMEOUT, TimeUnit.SECONDS)

        httpClientBuilder.addInterceptor(LanguageInterceptor())
        // As a network interceptor it runs on each network call, after the application
        // interceptors.
        httpClientBuilder.addNetworkInterceptor(AcceptInterceptor())

        val logging = HttpLoggingInterceptor { message -> Log.v("OkHttp", message) }
        // BODY logs full requests and responses; BASIC logs only request lines and response
        // status.
        if (enableDeveloperLogging) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        httpClientBuilder.addInterceptor(logging)

        instance = httpClientBuilder.build()
        return instance
    }

    fun cancelAllRequests() {
        instance.dispatcher().cancelAll()
    }
}
