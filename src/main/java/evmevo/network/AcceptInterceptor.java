package evmevo.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks the server for JSON unless the request already names what it accepts.
 */
public class AcceptInterceptor implements Interceptor {
    private static final String ACCEPT_HEADER = "Accept";

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain.request().header(ACCEPT_HEADER) != null)
            return chain.proceed(chain.request());

        return chain.proceed(chain.request().newBuilder()
                .header(ACCEPT_HEADER, "application/json")
                .build());
    }
}
