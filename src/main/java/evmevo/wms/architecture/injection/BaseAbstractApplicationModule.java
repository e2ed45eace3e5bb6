/*
 * Builds the app's shared networking stack: a Gson setup with custom adapters, a Retrofit builder
 * that converts with that Gson and runs Rx calls on new threads, and an OkHttp client wrapped in a
 * factory that hands out a Retrofit bound to the current endpoint. Callers reach it through the
 * single instance from getInstance. The methods are meant to be chained: the Gson made from
 * providesGsonBuilder feeds provideRetrofitBuilder, whose builder feeds provideRetrofit. The built
 * Retrofit is cached in a static field that every returned factory shares.
 */
package evmevo.wms.architecture.injection;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.wms.collections.SortedArrayList;
import evmevo.core.base.ApiEndpoint;
import evmevo.wms.utils.ByteArrayToBase64TypeAdapter;
import evmevo.wms.utils.DeveloperUtils;
import evmevo.wms.utils.GenericListDeserializer;
import evmevo.wms.utils.GenericListSerializer;

import io.reactivex.schedulers.Schedulers;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseAbstractApplicationModule {

    private static final String TAG = "BaseAbstractApplication";

    private static final BaseAbstractApplicationModule mInstance = new BaseAbstractApplicationModule();

    /**
     * Last Retrofit built by any factory from provideRetrofit; it is reused until the endpoint's
     * base URL no longer matches it.
     */
    private static Retrofit mRetrofit;

    public static BaseAbstractApplicationModule getInstance() {
        return mInstance;
    }

    /**
     * Returns a fresh builder on each call, so a caller can add settings before create without
     * affecting other callers.
     */
    public final GsonBuilder providesGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        // getClass() on a new instance gives the raw SortedArrayList class, because type arguments
        // are erased; registered as a raw type, the adapter applies to SortedArrayList fields of
        // any element type.
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer());
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer());
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer());
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer());
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer());
        gsonBuilder.registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer());
        return gsonBuilder;
    }

    /**
     * Every call adapted here subscribes on a new thread from Schedulers.newThread, so results
     * arrive off the main thread unless the observer switches schedulers.
     */
    public Retrofit.Builder provideRetrofitBuilder(final Gson gson) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()));
    }

    /**
     * Builds one OkHttpClient per call of this method; the returned factory reuses that client for
     * every Retrofit it builds.
     */
    public IRetrofitFactory provideRetrofit(final ApiEndpoint apiEndpoint, final Retrofit.Builder builder) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            // Developer logging records full request and response bodies; otherwise only the
            // request and response lines are logged.
            if (DeveloperUtils.getInstance().enableDeveloperLogging()) {
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            else {
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            httpClient.addInterceptor(logging);

        // Runs before build() so the TLS settings are part of the client.
        enableProtocolTLS(httpClient);

        final OkHttpClient client = httpClient.build();

        return new IRetrofitFactory() {
            @Override
            public Retrofit get() {
                // Rebuilds when nothing is cached or the endpoint's base URL has changed; for
                // example, switching the endpoint between two servers makes the next get() build a
                // new Retrofit. The shared builder is reconfigured in place each time.
                if (mRetrofit == null || !TextUtils.equals(mRetrofit.baseUrl().toString(), apiEndpoint.getBaseUrl())) {
                    mRetrofit = builder
                            .baseUrl(apiEndpoint.getBaseUrl())
                            .client(client)
                            .build();
                }
                return mRetrofit;
            }
        };

    }


    /**
     * Changes the builder only below API level 22; on newer devices the client keeps OkHttp's
     * default socket factory and connection specs.
     */
    private void enableProtocolTLS(OkHttpClient.Builder httpClientBuilder) {
        // TLS 1.2 workaround for devices below Lollipop MR1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                // Set up SSLContext with the right SocketFactory
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // selects the default source.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                TLS1v2SocketFactory socketFactory = new TLS1v2SocketFactory(sslContext.getSocketFactory());

                // Set up ConnectionSpec
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2).build();
                // OkHttp tries these specs in order: TLS 1.2 only, then the broader compatible TLS
                // set, then plain HTTP for http URLs.
                ArrayList<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                httpClientBuilder.sslSocketFactory(socketFactory, trustManager).
                        connectionSpecs(specs);
            } catch (NoSuchAlgorithmException ex) {
                // On any of these failures the builder is left untouched, so the client keeps its
                // default TLS setup.
                Log.e(TAG, "NoSuchAlgorithException", ex);
            } catch (KeyManagementException ex) {
                Log.e(TAG, "KeyManagementException", ex);
            } catch (KeyStoreException ex) {
                Log.e(TAG, "KeyStoreException", ex);
            }

        }
    }
}
