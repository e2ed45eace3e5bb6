/*
 * Adds an Accept-language header, built from the default locale, to each outgoing request that
 * lacks one; requests that already carry it pass through unchanged.
 */
package evmevo.wms.network;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageInterceptor implements Interceptor {

    private static final String LANGUAGE_HEADER = "Accept-language";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String header = chain.request().headers().get(LANGUAGE_HEADER);

        if (header != null) {
            return chain.proceed(chain.request());
        }

        final Locale locale = Locale.getDefault();
        final Request originalRequest = chain.request();

        Request.Builder builder = originalRequest.newBuilder();
        // A default locale of English in the United States sends en-US, while a locale with no
        // country yields a trailing hyphen, as in en-.
        builder.addHeader(LANGUAGE_HEADER, locale.getLanguage() + "-" + locale.getCountry());

        return chain.proceed(builder.build());
    }
}
