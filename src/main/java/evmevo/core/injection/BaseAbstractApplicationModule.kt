package evmevo.core.injection

import android.net.Uri
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import evmevo.core.IRetrofitFactory
import evmevo.core.base.ApiEndpoint
import evmevo.core.base.SessionManager
import evmevo.core.event.InvalidSessionEvent
import evmevo.core.model.EquipmentType
import evmevo.core.model.ProtocolType
import evmevo.core.serializers.CalendarSerializer
import evmevo.core.serializers.EquipmentTypeSerializer
import evmevo.core.serializers.URLSerializer
import evmevo.core.serializers.UriSerializer
import evmevo.core.util.DeveloperUtils
import evmevo.wms.architecture.injection.TLS1v2SocketFactory

import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.URL
import java.util.Calendar
import java.util.GregorianCalendar

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton, so every factory returned by provideRetrofit shares one cached Retrofit.
 */
object BaseAbstractApplicationModule {

    private lateinit var mRetrofit: Retrofit

    fun providesGsonBuilder(): GsonBuilder {
        // One instance serves both Calendar and GregorianCalendar, because registerTypeAdapter
        // matches the exact class only.
        val calendarSerializer = CalendarSerializer()

        return GsonBuilder()
                .registerTypeAdapter(URL::class.java, URLSerializer())
                .registerTypeAdapter(ProtocolType::class.java, ProtocolTypeSerializer())
                .registerTypeAdapter(Uri::class.java, UriSerializer())
                .registerTypeAdapter(Calendar::class.java, calendarSerializer)
                .registerTypeAdapter(GregorianCalendar::class.java, calendarSerializer)
                .registerTypeAdapter(EquipmentType::class.java, EquipmentTypeSerializer())
    }

    fun provideRetrofitBuilder(gson: Gson): Retrofit.Builder {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(
                        Schedulers.newThread()))
    }

    private fun enableTls12(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Only below API 22; on newer versions the builder is returned untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {

                val cs: MutableList<ConnectionSpec> = ArrayList()

                // Specs are tried in order: TLS 1.2 first, then older TLS, and cleartext so plain
                // http URLs still connect.
                cs.add(ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2).build())
                cs.add(ConnectionSpec.COMPATIBLE_TLS)
                cs.add(ConnectionSpec.CLEARTEXT)

                // Protocol name "TLSv1.2".
                val sc = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName())

                // No client key managers, and a null SecureRandom selects the default.
                sc.init(null,
                        arrayOf<TrustManager>(TLS1v2SocketFactory.trustManager),
                        null)

                okHttpBuilder.connectionSpecs(cs)

                // OkHttp needs the same trust manager that initialised the context.
                okHttpBuilder.sslSocketFactory(TLS1v2SocketFactory(sc.socketFactory),
                        TLS1v2SocketFactory.trustManager)
            } catch (exc: Exception) {
                // Failures are only logged; the client keeps whatever was applied before the
                // exception.
                Log.e("TLS1v2SocketFactory",
                        "Error while setting TLS 1.2 compatibility",
                        exc)
            }

        }

        // The given builder is changed in place; callers may ignore the return value.
        return okHttpBuilder
    }

    /**
     * Each call builds a new OkHttpClient, but the Retrofit cache is shared.
     */
    fun provideRetrofit(apiEndpoint: ApiEndpoint,
                        sessionManager: SessionManager,
                        retrofitBuilder: Retrofit.Builder): IRetrofitFactory {
        /* Instância do OkHttpClient.Builder para a criação do cliente HTTP. */
        val httpClientBuilder = OkHttpClient.Builder()

        /* Habilita o TLS 1.2 em versões antigas do Android. */
        enableTls12(httpClientBuilder)

        /* Instância de HttpLoggingInterceptor para o log das requisições. */
        val loggingInterceptor = HttpLoggingInterceptor()

        /* Instância de HttpLoggingInterceptor onde é informado o nível do log, em ambiente de desenvolvimento será BODY. */
        if (DeveloperUtils.enableDeveloperLogging) {
            // BODY logs full request and response bodies; BASIC only logs request and response
            // lines.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        }

        /* Adiciona à instancia de OkHttpClient.Builder o interceptor de logs construido acima. */
        httpClientBuilder.addInterceptor(loggingInterceptor)

        // Added after the logging interceptor, so the headers added here and below do not appear
        // in the logged request.
        httpClientBuilder.addInterceptor(LanguageInterceptor())

        /* Adiciona à instancia de OkHttpClient.Builder um interceptor que inclui
         * os cabeçalhos de sessão e de autorização do usuário logado. */
        httpClientBuilder.addInterceptor(object : Interceptor {
            // Any of the three headers already set skips all of them. An empty id or token skips
            // only its own headers.
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response =
                    /* Os cabeçalhos só são adicionados se nenhum deles estiver presente e houver uma sessão. */
                    if (chain.request().headers()["sessionId"] == null &&
                            chain.request().headers()["userSessionId"] == null &&
                            chain.request().headers()["authorization"] == null &&
                            sessionManager.session != null) {
                        /* Criando um constructor de Request para adicionar o cabeçalho necessário. */
                        val builder = chain.request().newBuilder()

                        /* Adicionando os cabeçalhos sessionId e userSessionId com o id da sessão. */
                        sessionManager.session?.let {
                            // The same id goes into both sessionId and userSessionId.
                            it.id?.let { sID ->
                                if (sID.isNotEmpty()) {
                                    builder.addHeader("sessionId", sID)
                                    builder.addHeader("userSessionId", sID)
                                }
                            }

                            it.token?.let { token ->
                                if (token.isNotEmpty()) builder.addHeader("authorization", token)
                            }
                        }

                        /* Códido utilizado para retornar a resposta a requisição. */
                        chain.proceed(builder.build())
                    } else chain.proceed(chain.request())
        })

        /* Adiciona a instancia de OkHttpClient.Builder um interceptador de resposta responsável
         * por interceptar o status de requisições não authorizadas para que possa ser enviado
         * um evento informando que o usuário não possui autorização de acesso. */
        httpClientBuilder.addInterceptor(Interceptor {
            /* Obtendo a resposta da requisição. */
            val response = it.proceed(it.request())

            /* Verificando se a resposta trouxe um status de não autorizado. */
            if (response.code() == 401) {
                /* Enviando um evento ao EventBus informando o acesso não authorizado. */
                EventBus.getDefault().post(InvalidSessionEvent())
            }

            /* Retornando a resposta. */
            return@Interceptor response
        })

        /* Carrega a instância de Interceptor em OkHttpClient. */
        val client = httpClientBuilder.build()

        return object : IRetrofitFactory {
            override fun get(): Retrofit {

                // Reused while the built base URL string equals the endpoint's; otherwise rebuilt
                // with the same client.
                if (::mRetrofit.isInitialized && mRetrofit.baseUrl().toString().equals(apiEndpoint.baseUrl))
                    return mRetrofit

                // Throws if baseUrl is null; Retrofit also rejects a base URL whose path does not
                // end in "/".
                mRetrofit = retrofitBuilder
                        .baseUrl(apiEndpoint.baseUrl!!)
                        .client(client)
                        .build()

                return mRetrofit
            }
        }
    }
}
