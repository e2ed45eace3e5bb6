/*
 * Runs the example process under Robolectric, opened by Lancador with session "sessao-1" against a
 * ServidorWms on a free local port. It checks what the framework gives the process: server URLs,
 * the UI singleton, the WMS user, task navigation with back, the crash handler, text to speech and
 * the Application's injected component. abrirProcesso starts a fresh server and opens the process
 * before each test, and pararServidor stops the server after it, so url() differs from test to
 * test. Each test reaches the activity through processo(), which reads the controller held by
 * Lancador.
 */
package evmevo.wms.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.file.Paths;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import evmevo.app.UI;
import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.Menu;
import evmevo.wms.architecture.base.BaseMultiDexApplication;
import evmevo.wms.architecture.injection.BaseComponent;
import evmevo.wms.architecture.repository.BaseRepository;
import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.wms.server.Server;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.mock.BehaviorDelegate;
import stubs.Lancador;
import stubs.ServidorWms;
import wms.AplicacaoExemplo;
import wms.ProcessoExemplo;
import wms.TarefaUsuario;

/**
 * The example process (exemplos/wms) opened by the launcher stand-in against the WMS
 * server stand-in, and what a process and its Application get from the framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AplicacaoExemplo.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenericProcessTest {
    /**
     * Started with port 0 in abrirProcesso, so the OS picks a free port, which porta() reads back.
     */
    ServidorWms servidor;
    /**
     * Holds the controller of the opened activity; achar and fazer search and act on its visible
     * windows.
     */
    Lancador tela = new Lancador();
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    final List<String> eventos = new ArrayList<>();

    /** A task that lets back leave it only when told to, as a caller writes one. */
    public static class TarefaPresa extends Task {
        /**
         * False by default, so back keeps this task active until the test sets it.
         */
        boolean liberada;

        @Override
        public Task newInstance(Bundle parameters) {
            return this;
        }

        @Override
        public boolean onBackPressed() {
            // Returning false keeps the task on back; the first voltar in the navigation test
            // relies on this.
            return liberada;
        }
    }

    /** A task opened with NOT_GO_BACK. */
    public static class TarefaDePassagem extends Task {
        @Override
        public Task newInstance(Bundle parameters) {
            return this;
        }
    }

    /** The tasks endpoint as a caller declares it for Retrofit. */
    interface ApiTarefas {
        /**
         * The path is resolved against the Retrofit base URL, which the component test expects to
         * equal url().
         */
        @GET("wms/new/expedition/fechar-carga-t2p/tarefas")
        Observable<JsonObject> tarefas(@Header("sessionId") String sessao);
    }

    /** A repository as a caller writes it on the framework's base. */
    static class RepositorioTarefas extends BaseRepository<ApiTarefas> {
        RepositorioTarefas(IRetrofitFactory retrofitFactory, Gson gson) {
            super(retrofitFactory, gson);
        }

        @Override
        protected Class<ApiTarefas> getRepositoryType() {
            return ApiTarefas.class;
        }

        @Override
        protected ApiTarefas createNewMockRepository(BehaviorDelegate<ApiTarefas> behaviorDelegate) {
            return null;
        }
    }

    @Before
    public void abrirProcesso() throws Exception {
        servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
        // Must follow the server start, because the URL carries its port; the session id becomes
        // the WMS user's session.
        tela.abrir(ProcessoExemplo.class, url(), "sessao-1");
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    String url() {
        // The trailing slash matters: Server.getURL appends "wms/" and the name to it, as the
        // first assertion shows.
        return "http://127.0.0.1:" + servidor.porta() + "/";
    }

    ProcessoExemplo processo() {
        // The cast holds only after abrirProcesso has opened ProcessoExemplo.
        return (ProcessoExemplo) tela.controlador.get();
    }

    @Test
    public void hospedaOProcessoComAsTarefasEOVoltar() throws Exception {
        assertEquals(url() + "wms/x", Server.getURL("x"));
        assertSame(processo().getUI(), UI.getInstance());
        assertEquals("sessao-1", processo().getWmsUser().getSessionId());
        // TarefaUsuario, of the caller's package, keeps newInstance protected as Task declares it
        assertTrue(processo().getActiveTask() instanceof TarefaUsuario);
        // The operator's name view sits directly in the process content frame, where tasks are
        // hosted.
        assertEquals(R.id.process_content_frame, ((android.view.View) tela.achar("Operador").getParent()).getId());

        // back passes over the NOT_GO_BACK task to the one before it, one task in the frame
        processo().activateTask(TarefaDePassagem.class, GenericProcess.Navigation.NOT_GO_BACK);
        // TarefaPresa is stacked above the pass-through task; idling the main looper lets the
        // fragment transactions run before back is pressed.
        processo().activateTask(TarefaPresa.class);
        shadowOf(Looper.getMainLooper()).idle();
        // First back: TarefaPresa refuses, so it stays active.
        tela.fazer("voltar");
        assertTrue(processo().getActiveTask() instanceof TarefaPresa);
        ((TarefaPresa) processo().getActiveTask()).liberada = true;
        // Second back: TarefaPresa allows it, and navigation skips TarefaDePassagem to
        // TarefaUsuario, leaving only that fragment in the manager.
        tela.fazer("voltar");
        assertEquals(List.of(processo().getActiveTask()), processo().getSupportFragmentManager().getFragments());
        assertTrue(processo().getActiveTask() instanceof TarefaUsuario);
        assertFalse(processo().isFinishing());
        // Back on the first task finishes the activity.
        tela.fazer("voltar");
        assertTrue(processo().isFinishing());

        // This intent carries no extras, so there is no server URL, and setup fails with
        // InvalidParameterException.
        Intent semServidor = new Intent(RuntimeEnvironment.getApplication(), ProcessoExemplo.class);
        assertThrows(InvalidParameterException.class, () -> Robolectric.buildActivity(ProcessoExemplo.class, semServidor).setup());
    }

    @Test
    public void abreOLancadorAntesDoFimDoProcesso() throws Exception {
        // The launcher activity and its MAIN/LAUNCHER filter are registered so that qdoAppParar
        // can resolve and start it.
        ComponentName lancador = new ComponentName("evmevo.wms.ambev.launcher", "evmevo.wms.ambev.launcher.Inicio");
        IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(processo().getPackageManager()).addActivityIfNotPresent(lancador);
        shadowOf(processo().getPackageManager()).addIntentFilterForActivity(lancador, filtro);
        // the platform handler ends the process and never returns
        assertThrows(IllegalStateException.class, () -> processo().qdoAppParar((t, e) -> { throw new IllegalStateException("fim"); }, Thread.currentThread(), new RuntimeException("falhou")));
        // The launcher start is still recorded even though the handler threw, so qdoAppParar
        // started it before calling the handler.
        assertEquals(lancador, shadowOf(processo()).getNextStartedActivity().getComponent());
    }

    @Test
    public void falaOTextoEAvisaOsOuvintes() {
        // getTTS creates the engine, so the shadow's last instance belongs to it.
        TTS tts = processo().getTTS();
        TextToSpeech motor = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a successful engine initialization, as the platform would do later on its own.
        shadowOf(motor).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        OnUtteranceCompletedListener removido = id -> eventos.add("removido " + id);
        tts.addListener(id -> eventos.add("falou " + id));
        tts.addListener(removido);
        // Only the first listener remains, so one event is expected.
        tts.removeListener(removido);
        tts.pronunciaTexto("Palete conferido");
        assertEquals("Palete conferido", shadowOf(motor).getLastSpokenText());
        // Completion arrives through the utterance progress listener; TTS forwards it to each
        // listener still registered.
        shadowOf(motor).getUtteranceProgressListener().onDone("utteranceId");
        assertEquals(List.of("falou utteranceId"), eventos);

        tts.finaliza();
        assertTrue(shadowOf(motor).isShutdown());
    }

    @Test
    public void oComponenteDaAplicacaoServeORepositorio() {
        // The component comes from the Application cast to the framework base; its endpoint is the
        // server URL the launcher passed.
        BaseComponent componente = ((BaseMultiDexApplication) processo().getApplication()).getBaseComponent();
        assertEquals(url(), componente.apiEndpoint().getBaseUrl());

        Gson gson = componente.gson();
        // Byte arrays are written to JSON as a single string and read back as the same bytes.
        assertEquals("\"V01T\"", gson.toJson("WMS".getBytes()));
        assertArrayEquals("WMS".getBytes(), gson.fromJson("\"V01T\"", byte[].class));
        // Fields match capitalized JSON names (Title, Processes, Name); the list read back has
        // expedicao first, not in JSON order.
        Menu menu = gson.fromJson("{\"Title\":\"root\",\"Processes\":[{\"Name\":\"recebimento\"},{\"Name\":\"expedicao\"}]}", Menu.class);
        assertEquals("expedicao", menu.processes.get(0).name);
        // GenericProcess has its own Gson for desktop elements; the first child read back is the
        // one with ProcessName.
        DesktopElement mesa = GenericProcess.getGson().fromJson("{\"Title\":\"WMS\",\"Children\":[{\"Title\":\"Recebimento\"},{\"ProcessName\":\"expedicao\"}]}", DesktopElement.class);
        assertEquals("expedicao", mesa.getChildren().get(0).getProcessName());

        // The repository uses the component's Retrofit, so its requests go to the live server at
        // url().
        RepositorioTarefas repositorio = new RepositorioTarefas(componente.retrofit(), gson);
        ApiTarefas api = repositorio.getAPIInterfaceInstance();
        // blockingFirst waits on this thread for the HTTP answer; the server's data holds three
        // tasks under "data".
        JsonObject resposta = api.tarefas("sessao-1").blockingFirst();
        assertEquals(3, resposta.getAsJsonArray("data").size());
    }
}
