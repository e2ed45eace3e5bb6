/*
 * Exercises core's injection module against a real HTTP server on loopback. Gson from
 * providesGsonBuilder parses a session, and provideRetrofit joins an ApiEndpoint, a SessionManager
 * and the Retrofit builder into a factory whose requests carry session headers. The debug
 * TaskRepository answers from bundled JSON without calling the server. Each test gets a fresh
 * server on a free port, whose handler stores the last request's headers in recebidos. Teardown
 * stops the server and the global Koin context.
 */
package evmevo.core.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import core.ExampleApplication;
import core.Task;
import core.TaskApi;
import core.TaskRepository;
import evmevo.core.BaseApplicationContext;
import evmevo.core.IRetrofitFactory;
import evmevo.core.base.ApiEndpoint;
import evmevo.core.base.SessionManager;
import evmevo.core.model.EquipmentType;
import evmevo.core.model.SessionModel;
import evmevo.entities.ResponseModel;
import io.reactivex.observers.TestObserver;
import retrofit2.Retrofit;

/**
 * The HTTP stack: core's Gson, and Retrofit with the session headers against a server on
 * 127.0.0.1 that keeps the headers it receives; the example's repository in a debug build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class BaseAbstractApplicationModuleTest {
    HttpServer servidor;
    /**
     * Headers of the most recent request; they stay null when no request reaches the server, which
     * the debug repository test relies on.
     */
    Headers recebidos;

    @Before
    public void iniciarServidor() throws Exception {
        // Port 0 lets the OS pick a free port, read back through getAddress; a backlog of 0 means
        // the system default.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            recebidos = troca.getRequestHeaders();
            // Every request gets the same 200 reply holding one task with document number 900001.
            byte[] corpo = "{\"data\":[{\"idTarefa\":\"101\",\"numeroDocumento\":\"900001\"}]}".getBytes();
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        servidor.start();
    }

    @After
    public void parar() {
        servidor.stop(0);
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void oRetrofitLevaASessaoEOIdiomaESeRefazQuandoMudaOEndereco() {
        Gson gson = BaseAbstractApplicationModule.INSTANCE.providesGsonBuilder().create();
        SessionModel sessao = gson.fromJson("{\"sessionId\": \"sessao-1\", \"token\": \"token-1\", \"serverTime\": \"2020-01-02T10:00:00\","
                + " \"equipment\": {\"id\": \"7\", \"type\": 1}}", SessionModel.class);
        // The equipment type given as the number 1 is read as GDD, and the "T"-separated
        // serverTime is parsed into a Calendar.
        assertEquals(EquipmentType.GDD, sessao.getEquipment().getEquipmentType());
        assertEquals(2020, sessao.getServerTime().get(Calendar.YEAR));

        ApiEndpoint endereco = new ApiEndpoint();
        endereco.setBaseUrl("http://127.0.0.1:" + servidor.getAddress().getPort());
        SessionManager sessoes = new SessionManager();
        sessoes.setSession(sessao);
        // The factory keeps the endpoint and session manager it is given, so a later setBaseUrl on
        // endereco is seen by later get() calls.
        IRetrofitFactory fabrica = BaseAbstractApplicationModule.INSTANCE.provideRetrofit(endereco, sessoes,
                BaseAbstractApplicationModule.INSTANCE.provideRetrofitBuilder(gson));
        Retrofit retrofit = fabrica.get();
        // While the base URL is unchanged, get() returns the same cached Retrofit.
        assertSame(retrofit, fabrica.get());
        assertEquals("900001", retrofit.create(TaskApi.class).getTasks().blockingGet().data.get(0).getDocumentNumber());
        // Both sessionId and userSessionId carry the session id, and authorization carries the
        // bare token.
        assertEquals("sessao-1", recebidos.getFirst("sessionId"));
        assertEquals("sessao-1", recebidos.getFirst("userSessionId"));
        assertEquals("token-1", recebidos.getFirst("authorization"));
        assertEquals(Locale.getDefault().getLanguage(), recebidos.getFirst("Accept-language"));

        // Changing the URL, host and path included, makes the next get() build a new Retrofit on
        // that base URL.
        endereco.setBaseUrl("http://localhost:" + servidor.getAddress().getPort() + "/wms");
        assertNotSame(retrofit, fabrica.get());
        assertEquals(endereco.getBaseUrl(), fabrica.get().baseUrl().toString());
    }

    @Test
    public void oRepositorioDeDepuracaoRespondeDoJsonDoRaw() throws Exception {
        ApiEndpoint endereco = new ApiEndpoint();
        endereco.setBaseUrl("http://127.0.0.1:" + servidor.getAddress().getPort());
        Gson gson = BaseAbstractApplicationModule.INSTANCE.providesGsonBuilder().create();
        // The final true selects the debug path, so the repository does not use the factory's
        // network calls.
        TaskRepository repositorio = new TaskRepository(BaseAbstractApplicationModule.INSTANCE.provideRetrofit(endereco,
                new SessionManager(), BaseAbstractApplicationModule.INSTANCE.provideRetrofitBuilder(gson)), gson,
                (BaseApplicationContext) RuntimeEnvironment.getApplication(), true);
        // MockRetrofit's network behaviour fails a few calls on purpose
        TestObserver<ResponseModel<List<Task>>> resposta = repositorio.getTasks().retry(5).test();
        // Polls for up to 1200 × 50 ms, about one minute, idling the main looper each pass so work
        // posted to it can run and the observer can terminate.
        for (int i = 0; i < 1200 && !resposta.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // 800001 differs from the server's 900001, and recebidos stays null, so the answer came
        // from the bundled JSON and no request reached the server.
        assertEquals("800001", resposta.values().get(0).data.get(0).getDocumentNumber());
        assertNull(recebidos);
    }
}
