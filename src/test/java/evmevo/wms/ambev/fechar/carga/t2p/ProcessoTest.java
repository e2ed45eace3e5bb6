/*
 * Runs the load-closing jobs end to end. Before each test a fresh ServidorWms is started on a free
 * port from the sample data file, and after each test it is stopped. Processo_ is opened through
 * Lancador with a session id and then driven by text commands (tap, type, menu, back), and results
 * are read back from views found by their id names. Some tests stop or restart the server mid-test
 * to force connection errors or other data. outraSessaoAssocia changes server state without going
 * through the screen by posting as a second session.
 */
package evmevo.wms.ambev.fechar.carga.t2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import stubs.Lancador;
import stubs.ServidorWms;

/**
 * The app's jobs, each through Processo_ opened as the launcher opens it and driven through the
 * screen stand-in, against the WMS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessoTest {
    /**
     * Sample data the server loads; desisteDaTarefaComUmMotivo also reads it to write an altered
     * copy.
     */
    static final Path DADOS = Paths.get("stubs/server/dados.json");
    /**
     * Reassigned in iniciarServidor and again inside desisteDaTarefaComUmMotivo when the server is
     * restarted with other data.
     */
    ServidorWms servidor;
    /**
     * One launcher per test; processo() and texto() read whatever screen it opened last.
     */
    Lancador tela = new Lancador();

    @Before
    public void iniciarServidor() throws Exception {
        // Port 0 is passed, so the port actually in use is read back through porta() in url().
        servidor = ServidorWms.iniciar(0, DADOS);
    }

    @After
    public void pararServidor() {
        // Runs after every test, including those that already stopped the server to cause a
        // connection failure.
        servidor.parar();
    }

    String url() {
        return "http://127.0.0.1:" + servidor.porta() + "/";
    }

    /**
     * The cast is to Processo_, the type the launcher opens.
     */
    Processo_ processo() {
        return (Processo_) tela.controlador.get();
    }

    /**
     * Finds a view by its id name through the launcher and returns its shown text; the view must
     * be a TextView.
     */
    String texto(String id) {
        return ((TextView) tela.achar(id)).getText().toString();
    }

    /**
     * Sends each command in order; a command is a verb, a target and optional text, e.g. "digitar
     * lacre3 333" types 333 into lacre3.
     */
    void fazer(String... comandos) throws Exception {
        for (String comando : comandos)
            tela.fazer(comando);
    }

    /**
     * Row count of the task list adapter, so after a search it is the filtered count.
     */
    int tarefasNaLista() {
        return ((RecyclerView) processo().findViewById(R.id.listaTarefas)).getAdapter().getItemCount();
    }

    /** Another operator (session sessao-2) takes a task on the server. */
    void outraSessaoAssocia(String idTarefa) throws Exception {
        // The task is taken by posting directly to the server, so the screen's list changes only
        // after a refresh or reopening.
        HttpURLConnection conexao = (HttpURLConnection) new URL(url() + "wms/new/expedition/fechar-carga-t2p/tarefas/" + idTarefa + "/associar").openConnection();
        conexao.setRequestMethod("POST");
        // The session travels as the sessionId header; a session other than sessao-1 takes the
        // task away from the screen's operator.
        conexao.setRequestProperty("sessionId", "sessao-2");
        // A 200 confirms the takeover before the test goes on.
        assertEquals(200, conexao.getResponseCode());
    }

    /**
     * Pallet ids in the detail list's current display order, which the ordering tests compare.
     */
    List<String> paletesNaLista() {
        ListView lista = processo().findViewById(R.id.listaTarefasDetalhes);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            ids.add(((Palete) lista.getAdapter().getItem(i)).getIdPalete());
        return ids;
    }

    @Test
    public void abreAListaDeTarefasComASessaoEFechaSemEla() throws Exception {
        tela.abrir(url(), "sessao-1");
        assertEquals("Fechar Carga T2P 1.0", texto("toolbar_title"));
        assertEquals(3, tarefasNaLista());

        // A null session makes the screen finish at once; a separate launcher keeps tela
        // untouched.
        assertTrue(new Lancador().abrir(url(), null).controlador.get().isFinishing());
    }

    @Test
    public void pesquisaEAtualizaAsTarefas() throws Exception {
        tela.abrir(url(), "sessao-1");
        // Searching "def" leaves only the task with the matching plate.
        fazer("tocar menu_action_search", "digitar search_src_text def");
        assertEquals(1, tarefasNaLista());
        assertEquals("DEF4G56", texto("placaVeiculo"));
        // the first back lets go of the keyboard, the second collapses the field; the list stays
        fazer("voltar", "voltar");
        assertFalse(processo().isFinishing());
        assertEquals(3, tarefasNaLista());

        // Task 101 taken elsewhere drops out only after the refresh, leaving two tasks with 900002
        // first.
        outraSessaoAssocia("101");
        fazer("menu menu_action_refresh");
        assertEquals(2, tarefasNaLista());
        assertEquals("900002", texto("numeroDocumento"));
    }

    @Test
    public void semTarefasOuComErroMostraAMensagemEFecha() throws Exception {
        // All three tasks are taken elsewhere, so the screen opens with nothing to list.
        for (String tarefa : new String[]{"101", "102", "103"})
            outraSessaoAssocia(tarefa);
        tela.abrir(url(), "sessao-1");
        assertEquals("Nenhuma tarefa disponível", texto("message"));
        fazer("tocar OK");
        assertTrue(processo().isFinishing());

        // An unknown session fails on the server and its message goes through the same dialog and
        // finishing path.
        tela.abrir(url(), "sessao-desconhecida");
        assertEquals("Sessão inválida", texto("message"));
        fazer("tocar OK");
        assertTrue(processo().isFinishing());
    }

    @Test
    public void tomaATarefaOuMostraOErro() throws Exception {
        tela.abrir(url(), "sessao-1");
        // The screen still lists 900002, so only the associate call made by the tap fails.
        outraSessaoAssocia("102");
        fazer("tocar 900002");
        assertEquals("Tarefa associada a outra sessão", texto("message"));
        fazer("tocar OK");
        // Dismissing the error keeps the three tasks already loaded.
        assertEquals(3, tarefasNaLista());

        // Taking a free task opens its detail with plate, document and the chapatex and PBR
        // counts.
        fazer("tocar 900001");
        assertEquals("ABC1D23", texto("placaVeiculo"));
        assertEquals("900001", texto("numeroDocumento"));
        assertEquals("1", texto("chapatex"));
        assertEquals("1", texto("pbr1"));
        assertEquals("0", texto("pbr2"));
    }

    @Test
    public void ordenaOsPaletesEConfirmaSoComTudoConferidoELacrado() throws Exception {
        tela.abrir(url(), "sessao-1");
        // confirm takes no tap while a pallet is unchecked or no seal is given
        fazer("tocar 900001", "tocar botaoConfirmar");
        assertEquals(List.of("1001", "1002", "1003"), paletesNaLista());

        // closed and unchecked first, then open, checked last
        fazer("tocar Cerveja Lata 350ml", "tocar botaoConfirmar");
        assertEquals(List.of("1002", "1001", "1003"), paletesNaLista());
        fazer("tocar Palete 2", "tocar botaoConfirmar", "tocar botaoConfirmar");
        // Confirming Palete 2 as well brings back the first order.
        assertEquals(List.of("1001", "1002", "1003"), paletesNaLista());

        // With a seal given and all pallets checked, confirm reaches the mileage field, which
        // starts empty.
        fazer("tocar botaoLacres", "digitar lacre3 333", "tocar botaoConfirmar", "tocar botaoConfirmar");
        assertEquals("", texto("mileage"));
    }

    @Test
    public void confereUmPalete() throws Exception {
        tela.abrir(url(), "sessao-1");
        fazer("tocar 900001", "tocar Palete 2");
        assertEquals("20010 - Refrigerante Guaraná 2L", texto("descricaoItem"));
        assertEquals("40CX", texto("quantidadeItem"));

        // Typed counts are added to the task's: chapatex 1+3=4, pbr1 1+2=3, pbr2 0+1=1.
        fazer("tocar botaoChapatex", "digitar chapatex 3", "digitar pbr1 2", "digitar pbr2 1", "tocar botaoConfirmar", "tocar botaoConfirmar");
        assertEquals(List.of("1001", "1002", "1003"), paletesNaLista());
        assertEquals("4", texto("chapatex"));
        assertEquals("3", texto("pbr1"));
        assertEquals("1", texto("pbr2"));

        fazer("tocar Cerveja Lata 350ml");
        // Stopping the server between opening a pallet and confirming makes the save fail with the
        // connection error text.
        servidor.parar();
        fazer("tocar botaoConfirmar");
        assertTrue(texto("message").startsWith("Failed to connect"));
    }

    @Test
    public void insereOsLacres() throws Exception {
        tela.abrir(url(), "sessao-1");
        // Two seals are saved, then the seal screen is opened again to check they are shown.
        fazer("tocar 900001", "tocar botaoLacres", "digitar lacre1 111", "digitar lacre4 444", "tocar botaoConfirmar",
                "tocar botaoLacres");
        assertEquals("111", texto("lacre1"));
        assertEquals("444", texto("lacre4"));

        // With the server down the save fails, and the typed seal is still in its field after the
        // error is dismissed.
        servidor.parar();
        fazer("digitar lacre2 222", "tocar botaoConfirmar");
        assertTrue(texto("message").startsWith("Failed to connect"));
        fazer("tocar OK");
        assertEquals("222", texto("lacre2"));

        // Back leaves the seal screen for the task detail, so lacre2 can no longer be found.
        fazer("voltar");
        assertThrows(IllegalArgumentException.class, () -> tela.achar("lacre2"));
        assertEquals("900001", texto("numeroDocumento"));
    }

    @Test
    public void desisteDaTarefaComUmMotivo() throws Exception {
        tela.abrir(url(), "sessao-1");
        // Cancelling with a chosen reason releases the task and then closes the screen.
        fazer("tocar 900001", "tocar botaoCancelar", "tocar Falta de produto");
        assertEquals("Tarefa desassociada com sucesso.", texto("message"));
        fazer("tocar OK");
        assertTrue(processo().isFinishing());
        // A 200 here shows the release freed task 101 on the server.
        outraSessaoAssocia("101");

        Path semMotivos = Files.createTempFile("dados", ".json");
        // Writes a copy of the data with the reasons array emptied; (?s) lets the lazy match span
        // lines up to the first closing bracket.
        Files.writeString(semMotivos, Files.readString(DADOS).replaceAll("(?s)\"motivos\"\\s*:\\s*\\[.*?\\]", "\"motivos\": []"));
        servidor.parar();
        // The new server takes another free port, and url() follows it because it reads the
        // current server's port.
        servidor = ServidorWms.iniciar(0, semMotivos);
        tela.abrir(url(), "sessao-1");
        fazer("tocar 900001", "tocar botaoCancelar");
        // With an empty reason list the cancel flow stops at its own message.
        assertEquals("Não há motivos para desassociação.", texto("message"));
    }

    @Test
    public void finalizaComAQuilometragem() throws Exception {
        tela.abrir(url(), "sessao-1");
        // Both pallets are confirmed, one seal saved, and confirm is pressed with the mileage
        // field empty.
        fazer("tocar 900001", "tocar Palete 2", "tocar botaoConfirmar", "tocar Cerveja Lata 350ml", "tocar botaoConfirmar",
                "tocar botaoLacres", "digitar lacre1 111", "tocar botaoConfirmar", "tocar botaoConfirmar", "tocar botaoConfirmar");
        assertEquals("Informe a quilometragem.", texto("message"));

        fazer("tocar OK", "digitar mileage 1500", "tocar botaoConfirmar");
        assertEquals("Tarefa 900001 finalizada com 1500 km", texto("message"));
        fazer("tocar OK");
        // The list reloads without the finished task, so 900002 comes first.
        assertEquals(2, tarefasNaLista());
        assertEquals("900002", texto("numeroDocumento"));

        // Back from the task list closes the screen.
        fazer("voltar");
        assertTrue(processo().isFinishing());
    }
}
