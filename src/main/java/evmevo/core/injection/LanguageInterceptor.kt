/*
 * OkHttp interceptor that adds an Accept-language header with the default locale's language to
 * requests lacking one; requests that already have the header pass through unchanged.
 */
package evmevo.core.injection

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return if (chain.request().headers()[LANGUAGE_HEADER] != null) {
            chain.proceed(chain.request())
        } else {
            val builder = chain.request().newBuilder()
            // Sends only the language code, such as "pt" for a pt-BR locale.
            val languageTag = Locale.getDefault().language
            builder.addHeader(LANGUAGE_HEADER, languageTag)
            chain.proceed(builder.build())
        }
    }

    companion object {

        private const val LANGUAGE_HEADER = "Accept-language"
    }
}
