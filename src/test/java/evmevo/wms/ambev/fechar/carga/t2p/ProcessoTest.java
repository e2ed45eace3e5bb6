package evmevo.wms.ambev.fechar.carga.t2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.wms.ambev.fechar.carga.t2p.tarefa.EscolherTarefaView;
import stubs.ServidorWms;

@RunWith(RobolectricTestRunner.class)
public class ProcessoTest {
    static final String SESSAO = "{\"sessionId\":\"sessao-1\",\"warehouseShortCode\":\"XYZ\"}";
    ServidorWms servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /** Opens Processo_ the way the launcher does: SERVER_URL and, when given, SESSION. */
    ActivityController<Processo_> abrir(String sessao) {
        Processo_.IntentBuilder_ intent = Processo_.intent(RuntimeEnvironment.getApplication())
                .serverUrl("http://127.0.0.1:" + servidor.porta() + "/");
        if (sessao != null)
            intent.setSession(sessao);
        return Robolectric.buildActivity(Processo_.class, intent.get()).setup();
    }

    /** Runs the main looper until the condition holds; the requests answer on other threads. */
    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condicao.getAsBoolean());
    }

    @Test
    public void abreAListaDeTarefasComASessao() throws Exception {
        Processo_ processo = abrir(SESSAO).get();
        EscolherTarefaView tela = (EscolherTarefaView) processo.getSupportFragmentManager()
                .findFragmentByTag(SupportAppCompatActivityEx.CURRENT_FRAGMENT_TAG);
        RecyclerView lista = processo.findViewById(R.id.listaTarefas);

        esperar(() -> lista.getAdapter().getItemCount() == 3);
        assertFalse(processo.isFinishing());
        assertEquals(tela, processo.getSupportFragmentManager().findFragmentById(R.id.currentFragment));
    }

    @Test
    public void fechaSemSessao() {
        assertTrue(abrir(null).get().isFinishing());
    }
}
