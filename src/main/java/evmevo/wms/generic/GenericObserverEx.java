/*
 * Base RxJava observer for Retrofit responses that also builds the Retrofit client its subclasses
 * call through. getClient lazily creates one client per observer, with timeouts, a header
 * interceptor adding the session id and an optional Authorization token, logging and language
 * interceptors, and a Gson converter. Below Android 5.1 it first forces TLS 1.2. Subclasses supply
 * subscribe and execute, and may override getBaseUrl and onNext. By default every callback is
 * forwarded to the ServiceListener given at construction.
 */
package evmevo.wms.generic;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import evmevo.wms.architecture.injection.TLS1v2SocketFactory;
import evmevo.wms.network.LanguageInterceptor;
import evmevo.wms.server.Server;
import evmevo.wms.utils.DeveloperUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;

public abstract class GenericObserverEx<T> implements Observer<Response<T>> {

    private static final String TAG = "GenericObserver";

    private ServiceListener listener;

    private String userSessionID;

    /**
     * Sent as the Authorization header only when non-empty; the null passed by the shorter
     * constructors leaves it out.
     */
    private final String token;

    /**
     * Built on the first getClient call and reused afterwards, so the base URL, Gson and token in
     * force at that moment stay fixed for this observer.
     */
    private Retrofit retrofit;

    /**
     * Null selects the default Gson converter.
     */
    private final Gson gson;

    public GenericObserverEx(ServiceListener listener, String userSessionID) {
        this(listener, userSessionID, null);
    }

    public GenericObserverEx(ServiceListener listener, String userSessionID, Gson gson) {
        this(listener, userSessionID, gson, null);
    }

    public GenericObserverEx(ServiceListener listener, String userSessionID, Gson gson, String token) {
        this.listener = listener;
        this.userSessionID = userSessionID;
        this.gson = gson;
        this.token = token;
    }

    protected Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Developer logging records full bodies; otherwise only the request and response lines
            // are logged.
            if (DeveloperUtils.getInstance().enableDeveloperLogging()) {
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(Server.RETROFIT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Server.RETROFIT_READ_TIMEOUT, TimeUnit.SECONDS);

            enableProtocolTLS(httpClient);

            // Interceptors run in the order added, so the logging interceptor sees the session and
            // Authorization headers but not the Accept-language header added after it.
            OkHttpClient client = httpClient
                    .addInterceptor(chain -> {
                        final Request original = chain.request();
                        final Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("UserSessionId", userSessionID);

                        if (!TextUtils.isEmpty(token)) {
                            requestBuilder.addHeader("Authorization", token);
                        }

                        final Request request = requestBuilder.build();
                        return chain.proceed(request);
                    })
                    .addInterceptor(logging)
                    .addInterceptor(new LanguageInterceptor())
                    .build();

            GsonConverterFactory gsonConverterFactory =
                    gson == null ? GsonConverterFactory.create() : GsonConverterFactory.create(gson);

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client);
            retrofit = builder.build();
        }
        return retrofit;
    }

    protected String getBaseUrl() {
        return Server.getUrlBaseActivity();
    }

    private void enableProtocolTLS(OkHttpClient.Builder httpClient) {
        // Only devices below API 22 get this TLS setup; newer ones keep OkHttp's default socket
        // factory and connection specs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] tms = trustManagerFactory.getTrustManagers();
                // A null key store makes the factory use the system's default trust store, and its
                // first trust manager serves both the SSL context and OkHttp's certificate checks.
                X509TrustManager defaultTm = (X509TrustManager) tms[0];

                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, new TrustManager[] {defaultTm}, null);
                SSLSocketFactory nsf = sc.getSocketFactory();

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // OkHttp tries these specs in order: TLS 1.2 with modern ciphers, then the
                // compatible TLS set, then plain text for http URLs.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                TLS1v2SocketFactory tlsSocketFactory = new TLS1v2SocketFactory(nsf);
                httpClient.sslSocketFactory(tlsSocketFactory, defaultTm)
                        .connectionSpecs(specs);
            } catch (NoSuchAlgorithmException e) {
                // Each setup failure is only logged, and the builder keeps its default socket
                // factory and specs.
                Log.e(TAG, "NoSuchAlgorithException", e);
            } catch (KeyManagementException e) {
                Log.e(TAG, "KeyManagementException", e);
            } catch (KeyStoreException e) {
                Log.e(TAG, "KeyStoreException", e);
            }
        }
    }

    protected ServiceListener getListener() {
        return listener;
    }

    public abstract void subscribe();
    public abstract void execute();
    
    @Override
    public void onCompleted() {
        listener.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }

    @Override
    public void onNext(Response<T> tResponse) {
        // By default the body is passed even for unsuccessful responses, where Retrofit leaves it
        // null; GenericObserver overrides this to parse error bodies.
        listener.onResult(tResponse, tResponse.body());
    }
}
