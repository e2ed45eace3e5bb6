/*
 * Retries a request after network I/O failures, waiting five seconds each time and broadcasting
 * each retry's number. Setting the shared canceled flag aborts the loop after the current wait,
 * and exceptions other than IOException pass through without retry.
 */
package evmevo.network

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("BlockingMethodInNonBlockingContext")
class RetryInterceptor(private val context: Context) : Interceptor {

    companion object {
        const val REQUEST_RETRY_BROADCAST_ACTION = "RequestRetry"
        const val CURRENT_RETRY_COUNT_KEY = "CurrentRetry"
        const val MAX_RETRY_COUNT_KEY = "MaxRetryCount"
        const val MAX_RETRY = 10
        @Volatile
        var canceled = false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var tryCount = 0
        // Reset at each request start, so a cancel set before this call has no effect.
        canceled = false
        val request = chain.request()
        lateinit var curException: Exception

        // Allows MAX_RETRY + 1 attempts (11); after the last one fails, no broadcast is sent and
        // its IOException is rethrown.
        while (tryCount < MAX_RETRY + 1) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                curException = e
                // Blocks the calling thread, and cancellation is checked only after this wait.
                Thread.sleep(5_000L)

                if (canceled) {
                    throw CancellationException()
                } else if (tryCount < MAX_RETRY) {
                    sendBroadcast(tryCount)
                }
            }

            tryCount++
        }

        throw curException
    }

    private fun sendBroadcast(currentRetry: Int) {
        val bundle = Bundle()
        // One-based number of the retry about to run, from 1 to MAX_RETRY.
        bundle.putInt(CURRENT_RETRY_COUNT_KEY, currentRetry + 1)
        bundle.putInt(MAX_RETRY_COUNT_KEY, MAX_RETRY)

        val intent = Intent(REQUEST_RETRY_BROADCAST_ACTION)
        intent.putExtras(bundle)

        context.sendBroadcast(intent)
    }
}
