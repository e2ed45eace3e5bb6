/*
 * OkHttp interceptor that adds an Accept-language header built from the device's default locale,
 * unless the request already has one.
 */
package evmevo.network;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageInterceptor implements Interceptor {
    private static final String LANGUAGE_HEADER = "Accept-language";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A header the caller set is kept, and the request goes on unchanged.
        if (chain.request().headers().get(LANGUAGE_HEADER) != null)
            return chain.proceed(chain.request());

        Locale locale = Locale.getDefault();

        // A default locale of Portuguese in Brazil gives "pt-BR". A locale with no country gives a
        // trailing hyphen, as "pt-".
        Request.Builder requestBuilder = chain.request()
                .newBuilder()
                .addHeader(LANGUAGE_HEADER, locale.getLanguage() + "-"
                        + locale.getCountry());

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

}
