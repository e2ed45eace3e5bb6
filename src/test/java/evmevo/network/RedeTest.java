package evmevo.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The HTTP helpers against a server on 127.0.0.1 that keeps the headers it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeTest {
    /**
     * The server's handler thread adds entries while the test thread reads them, hence a
     * copy-on-write list.
     */
    final List<Headers> recebidos = new CopyOnWriteArrayList<>();
    final Locale doSistema = Locale.getDefault();
    HttpServer servidor;
    int porta;
    /** The next exchange is dropped: the connection closes with no answer. */
    volatile boolean derrubar;

    @Before
    public void iniciar() throws Exception {
        Locale.setDefault(new Locale("pt", "BR"));
        // Port 0 asks the system for a free port; the backlog of 0 means the system default.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            if (derrubar) {
                // The flag is cleared here so that only one exchange is dropped and the retry is
                // answered.
                derrubar = false;
                troca.close();
                return;
            }
            recebidos.add(troca.getRequestHeaders());
            // The declared length of 2 matches the two bytes of "ok".
            troca.sendResponseHeaders(200, 2);
            troca.getResponseBody().write("ok".getBytes());
            troca.close();
        });
        servidor.start();
        porta = servidor.getAddress().getPort();
    }

    @After
    public void parar() {
        // The saved locale is restored so the pt-BR default does not leak into other tests.
        Locale.setDefault(doSistema);
        servidor.stop(0);
    }

    /** Sends a request (with the caller's own headers, if any) and returns the headers that arrived. */
    Headers pedir(OkHttpClient cliente, String... cabecalhos) throws Exception {
        Request.Builder pedido = new Request.Builder().url("http://127.0.0.1:" + porta + "/wms");
        // Arguments come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < cabecalhos.length; i += 2)
            pedido.header(cabecalhos[i], cabecalhos[i + 1]);
        assertEquals("ok", cliente.newCall(pedido.build()).execute().body().string());
        // Calls are synchronous and sequential, so the last recorded headers belong to this
        // request.
        return recebidos.get(recebidos.size() - 1);
    }

    @Test
    public void clienteDaFabricaPedeJsonNoIdiomaDoAparelho() throws Exception {
        OkHttpClient cliente = OkHttpClientFactory.INSTANCE.instantiate(false);
        // The factory client uses a 10 s connect timeout and a 30 s read timeout.
        assertEquals(10_000, cliente.connectTimeoutMillis());
        assertEquals(30_000, cliente.readTimeoutMillis());

        Headers chegou = pedir(cliente);
        assertEquals(List.of("application/json"), chegou.get("Accept"));
        // com.sun Headers stores keys with only the first letter in uppercase, hence the lookup
        // key "Accept-language".
        assertEquals(List.of("pt-BR"), chegou.get("Accept-language"));

        // Headers set by the caller replace the factory's Accept and Accept-Language values
        // instead of being joined to them.
        chegou = pedir(OkHttpClientFactory.INSTANCE.instantiate(true), "Accept", "text/html", "Accept-Language", "es");
        assertEquals(List.of("text/html"), chegou.get("Accept"));
        assertEquals(List.of("es"), chegou.get("Accept-language"));
    }

    @Test
    public void interceptadoresDeIdiomaDoLegadoEDoCore() throws Exception {
        // The legacy interceptor sends "pt-BR" and the core one sends only "pt"; both are checked
        // in the same loop.
        Interceptor[] interceptadores = {new evmevo.wms.network.LanguageInterceptor(), new evmevo.core.injection.LanguageInterceptor()};
        String[] idiomas = {"pt-BR", "pt"};
        for (int i = 0; i < interceptadores.length; i++) {
            OkHttpClient cliente = new OkHttpClient.Builder().addInterceptor(interceptadores[i]).build();
            assertEquals(List.of(idiomas[i]), pedir(cliente).get("Accept-language"));
            // A header name in lowercase from the caller still counts as the same header, so "es"
            // is kept and no second value is added.
            assertEquals(List.of("es"), pedir(cliente, "accept-language", "es").get("Accept-language"));
        }
    }

    @Test
    public void retryInterceptorTentaDeNovoEAvisaCadaTentativa() throws Exception {
        List<String> avisos = new ArrayList<>();
        Context contexto = RuntimeEnvironment.getApplication();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which is where
        // RetryInterceptor sends from.
        contexto.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                avisos.add(intent.getIntExtra(RetryInterceptor.CURRENT_RETRY_COUNT_KEY, 0) + "/" + intent.getIntExtra(RetryInterceptor.MAX_RETRY_COUNT_KEY, 0));
            }
        }, new IntentFilter(RetryInterceptor.REQUEST_RETRY_BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED);

        // the first try ends with no answer (an IOException), the second is answered
        derrubar = true;
        // The first attempt ends in an IOException, and the interceptor retries on the same
        // request.
        pedir(new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(contexto)).build());
        // Idling the main looper delivers the retry broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recebidos.size());
        // Only the answered attempt recorded headers. A single broadcast arrived: attempt 1 of at
        // most 10.
        assertEquals(List.of("1/10"), avisos);
    }
}
