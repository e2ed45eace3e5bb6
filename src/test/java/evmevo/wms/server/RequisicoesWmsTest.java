/*
 * Sends each legacy request to a local WMS server, built the way a caller builds it, and checks
 * what the caller's listeners receive. Every request gets one Resposta as both its listener and
 * its error listener. enviar calls execute and pumps the main looper until either listener fires.
 * The helpers then sort the outcome into data, a SUCCESS status, a FAIL status with the server's
 * message, or a transport error turned into text. The server is restarted from its JSON data file
 * before each test, so state persists only within one test, where call order matters: a work must
 * be associated before it can be finalized, moved or retargeted. The later tests cover the reason
 * dialog, the log upload and Retrofit observers.
 */
package evmevo.wms.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import evmevo.wms.ambev.models.InventoryMovement;
import evmevo.wms.ambev.models.ItemStock;
import evmevo.wms.ambev.models.LocationParam;
import evmevo.wms.ambev.models.LocationType;
import evmevo.wms.ambev.models.Move;
import evmevo.wms.ambev.models.MovementWork;
import evmevo.wms.ambev.models.PickingWork;
import evmevo.wms.ambev.models.ReasonType;
import evmevo.wms.ambev.models.Work;
import evmevo.wms.ambev.models.WorkFinalization;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.ambev.requests.general.AssociateRequest;
import evmevo.wms.ambev.requests.general.AssociateWithObjectReturnRequest;
import evmevo.wms.ambev.requests.general.DeleteRequest;
import evmevo.wms.ambev.requests.general.DisassociateRequest;
import evmevo.wms.ambev.requests.general.FinalizeRequest;
import evmevo.wms.ambev.requests.general.GetItemRequest;
import evmevo.wms.ambev.requests.general.GetObjectListRequest;
import evmevo.wms.ambev.requests.general.GetObjectRequest;
import evmevo.wms.ambev.requests.general.MoveRequest;
import evmevo.wms.ambev.requests.inventory.EraseInventoryRequest;
import evmevo.wms.ambev.requests.inventory.GetItemListRequest;
import evmevo.wms.ambev.requests.inventory.GetItemsRequest;
import evmevo.wms.ambev.requests.inventory.MoveLPNRequest;
import evmevo.wms.ambev.requests.items.AssociateItemRequest;
import evmevo.wms.ambev.requests.items.CheckDivergentsRequest;
import evmevo.wms.ambev.requests.items.ItemRequest;
import evmevo.wms.ambev.requests.items.ItemsListRequest;
import evmevo.wms.ambev.requests.locations.GetLocationListByTypeRequest;
import evmevo.wms.ambev.requests.locations.GetLocationListRequest;
import evmevo.wms.ambev.requests.locations.UpdateTargetLocationRequest;
import evmevo.wms.ambev.requests.locations.VerifyLocationRequest;
import evmevo.wms.ambev.requests.works.AssociateWorkRequest;
import evmevo.wms.ambev.requests.works.AssociateWorkWithTransactionRequest;
import evmevo.wms.ambev.requests.works.CreateNewWorkRequest;
import evmevo.wms.ambev.requests.works.DisassociateWorkRequest;
import evmevo.wms.ambev.requests.works.FinalizeWorkRequest;
import evmevo.wms.ambev.requests.works.GenericRequest;
import evmevo.wms.ambev.requests.works.GetWorkListRequest;
import evmevo.wms.ambev.requests.works.GetWorkRequestOriginal;
import evmevo.wms.ambev.tasks.SelectReasonDialog;
import evmevo.wms.generic.GenericObserver;
import evmevo.wms.generic.GenericObserverEx;
import evmevo.wms.generic.ResponseModel;
import evmevo.wms.generic.ServiceListener;
import evmevo.wms.requests.security.SendLogFileRequest;
import evmevo.wms.requests.security.SendLogFileZipRequest;
import evmevo.wms.system.TheLog;
import retrofit2.http.GET;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.Lancador;
import stubs.ServidorWms;
import wms.AplicacaoExemplo;
import wms.ProcessoExemplo;

/**
 * The legacy framework's requests, each sent as a caller sends it from a process (the example
 * ProcessoExemplo opened by the launcher stand-in) to the WMS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AplicacaoExemplo.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequisicoesWmsTest {
    /**
     * The session the process is opened with, which the server accepts; the tests use "sessao-2"
     * for a rival session and "sessao-x" for one the server rejects with "Sessão inválida".
     */
    static final String SESSAO = "sessao-1";
    /**
     * A new instance per test, from abrirProcesso, so associations, deletions and moves never leak
     * into the next test; some tests stop it early to provoke network failures.
     */
    ServidorWms servidor;
    /**
     * Opens the example process and drives its screen (esperar, fazer, achar); controlador exposes
     * the opened activity.
     */
    Lancador tela = new Lancador();

    /** The caller's listener and error listener of one request, and the request. */
    static class Resposta<T> implements Response.Listener<T>, Response.ErrorListener {
        /**
         * The object returned by execute, kept so its getResult status and message can be read
         * after a listener has fired.
         */
        IRequest pedido;
        /**
         * Set by either callback, so esperar stops on success or error alike; dado stays null
         * after an error and erro stays null after a response.
         */
        boolean chegou;
        T dado;
        VolleyError erro;

        public void onResponse(T dado) {
            this.dado = dado;
            chegou = true;
        }

        public void onErrorResponse(VolleyError erro) {
            this.erro = erro;
            chegou = true;
        }
    }

    /** A request as the caller builds it, with the listeners given. */
    interface Pedido<T> {
        /**
         * The lambda receives the Resposta and passes it twice (r, r), as the response listener
         * and as the error listener.
         */
        IRequest criar(Resposta<T> resposta);
    }

    @Before
    public void abrirProcesso() throws Exception {
        // url() reads the listening port back through servidor.porta(), so nothing else depends on
        // the number given here.
        servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
        // Opened after the server is up because the process receives url() and its task asks the
        // server for work as soon as it starts.
        tela.abrir(ProcessoExemplo.class, url(), SESSAO);
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    String url() {
        return "http://127.0.0.1:" + servidor.porta() + "/";
    }

    /**
     * Polls at most 6000 times, idling the main looper before each 10 ms sleep: Volley posts its
     * listener calls to the main thread, and under Robolectric those run only when the looper is
     * idled. If the condition still fails after roughly a minute, the test fails with "sem
     * resposta".
     */
    static void esperar(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 6000 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("sem resposta", pronto.getAsBoolean());
    }

    /** Sends the request as the caller does (execute) and waits for one of its listeners. */
    static <T> Resposta<T> enviar(Pedido<T> pedido) throws InterruptedException {
        Resposta<T> resposta = new Resposta<>();
        // The request is built with resposta before execute returns, but no listener reads pedido,
        // so assigning it afterwards is enough.
        resposta.pedido = pedido.criar(resposta).execute();
        esperar(() -> resposta.chegou);
        return resposta;
    }

    /**
     * Checks only that no transport error came; the result status is not checked, so a FAIL reply
     * still yields its data here.
     */
    static <T> T dado(Pedido<T> pedido) throws InterruptedException {
        Resposta<T> resposta = enviar(pedido);
        assertNull(resposta.erro);
        return resposta.dado;
    }

    static void aceito(Pedido<Void> pedido) throws InterruptedException {
        RequestResult resultado = enviar(pedido).pedido.getResult();
        // The server's message is the assertion message, so a refusal shows its reason in the
        // failure report.
        assertEquals(resultado.getMessage(), RequestResultStatus.SUCCESS, resultado.getStatus());
    }

    static void recusado(String mensagem, Pedido<Void> pedido) throws InterruptedException {
        // For requests whose payload is Void, so only the status and message matter.
        falha(mensagem, pedido);
    }

    /** The server refused: Status fail with its message; returns what the listener got. */
    static <T> T falha(String mensagem, Pedido<T> pedido) throws InterruptedException {
        // A refusal still arrives on the response listener with erro null; the FAIL status and
        // message live on the request's result. The returned data may be meaningful, e.g. the
        // divergent items list or false from VerifyLocation.
        Resposta<T> resposta = enviar(pedido);
        assertNull(resposta.erro);
        assertEquals(RequestResultStatus.FAIL, resposta.pedido.getResult().getStatus());
        assertEquals(mensagem, resposta.pedido.getResult().getMessage());
        return resposta.dado;
    }

    static String erro(Pedido<Void> pedido) throws InterruptedException {
        // Server.checkError turns the Volley error into user-facing text, e.g. "Sessão inválida"
        // for an unknown session or "Rede indisponível. (Connection refused)" once the server is
        // stopped.
        return Server.checkError(enviar(pedido).erro);
    }

    @Test
    public void buscaTrabalhos() throws Exception {
        // the example's task asked for the next Storage work when it started; st-2 is held by sessao-2
        tela.esperar("Armazenagem LPN0001");

        // Asking for the next BulkPicking work returns bp-1 with its item list; index 1 is the
        // second item.
        PickingWork separacao = dado(r -> new GetWorkRequestOriginal<>(SESSAO, WorkName.BulkPicking, PickingWork.class, r, r));
        assertEquals("bp-1", separacao.getId());
        assertEquals("Água Mineral 500ml", separacao.getItems().get(1).getDescription());
        List<MovementWork> armazenagens = dado(r -> new GetWorkListRequest<>(SESSAO, WorkName.Storage, MovementWork.class, null, r, r));
        assertEquals(1, armazenagens.size());
        assertEquals("A01", armazenagens.get(0).getTargetLocation());
        // A raw GET whose path is built from the "Unload" segment and the id array.
        Work descarga = dado(r -> new GenericRequest<>(Request.Method.GET, SESSAO, "Unload", Work.class, new String[]{"un-1"}, null, r, r));
        assertEquals("Descarga ABC1020", descarga.getDescription());
        MovementWork st1 = dado(r -> new GetObjectRequest<>(SESSAO, WorkName.Storage, MovementWork.class, new String[]{"st-1"}, r, r));
        assertEquals(60, st1.getItemQuantity());
        List<Work> separacoes = dado(r -> new GetObjectListRequest<>(SESSAO, WorkName.BulkPicking, Work.class, null, r, r));
        assertEquals("Separação mapa 57030", separacoes.get(0).getDescription());
        PickingWork bp1 = dado(r -> new GetItemRequest<>(SESSAO, WorkName.BulkPicking, PickingWork.class, "bp-1", r, r));
        assertEquals("57030", bp1.getMapCode());

        // No Replenishment work exists: the reply is a FAIL with this message, and the listener
        // gets null data.
        Work nenhum = falha("Nenhum trabalho de Replenishment disponível",
                r -> new GetWorkRequestOriginal<>(SESSAO, WorkName.Replenishment, Work.class, r, r));
        assertNull(nenhum);
    }

    @Test
    public void associaELiberaTrabalhos() throws Exception {
        // st-1 is now held by SESSAO, so the same association from sessao-2 is refused until
        // SESSAO releases it.
        aceito(r -> new AssociateWorkRequest(SESSAO, "st-1", r, r));
        recusado("Trabalho associado a outra sessão", r -> new AssociateWorkRequest("sessao-2", "st-1", r, r));
        // Releasing needs a known reason id: m-9 is refused and m-1 is accepted, after which
        // sessao-2 can take the work.
        recusado("Motivo não encontrado", r -> new DisassociateWorkRequest(SESSAO, "st-1", "m-9", r, r));
        aceito(r -> new DisassociateWorkRequest(SESSAO, "st-1", "m-1", r, r));
        aceito(r -> new AssociateWorkRequest("sessao-2", "st-1", r, r));

        // The transaction id comes back as a plain String and must match bp-1's transactionLogId
        // below.
        String transacao = dado(r -> new AssociateWorkWithTransactionRequest(SESSAO, "bp-1", r, r));
        aceito(r -> new AssociateItemRequest(SESSAO, "bp-1", "pi-2", r, r));
        PickingWork bp1 = dado(r -> new GetItemRequest<>(SESSAO, WorkName.BulkPicking, PickingWork.class, "bp-1", r, r));
        assertEquals(transacao, bp1.getTransactionLogId());
        // Associating item pi-2 stamps a start time on the second item only; the first stays null.
        assertNull(bp1.getItems().get(0).getStartTime());
        assertNotNull(bp1.getItems().get(1).getStartTime());

        aceito(r -> new AssociateRequest<>(SESSAO, WorkName.Unload, new WorkFinalization("un-1", null), r, r));
        aceito(r -> new DisassociateRequest<>(SESSAO, WorkName.Unload, new WorkFinalization("un-1", null), r, r));
        // Only the id is filled in; the server answers with the complete work, including its
        // description.
        Work descarga = new Work("un-1", null, null, 0);
        Work devolvida = dado(r -> new AssociateWithObjectReturnRequest<>(SESSAO, WorkName.Unload, Work.class, descarga, r, r));
        assertEquals("Descarga ABC1020", devolvida.getDescription());

        // An unknown session fails at transport level rather than with a FAIL status, so erro is
        // used instead of recusado.
        assertEquals("Sessão inválida", erro(r -> new AssociateWorkRequest("sessao-x", "un-1", r, r)));
    }

    @Test
    public void criaUmTrabalho() throws Exception {
        PickingWork nova = new PickingWork("novo", "atividade-9", "operador-7", 3, "l-a02", "A02", "PAL09", "M12");
        PickingWork criada = dado(r -> new CreateNewWorkRequest<>(Request.Method.POST, SESSAO, "BulkPicking", PickingWork.class, null, nova, r, r));
        // The server assigns its own id in place of "novo", while the location and sequence pass
        // through unchanged.
        assertNotEquals("novo", criada.getId());
        assertEquals("A02", criada.getFromLocationCode());
        assertEquals(3, criada.getSequence());
        // activity and worker ids are not sent as the work's description and name
        assertNull(criada.getDescription());
        assertNull(criada.getName());
        List<Work> separacoes = dado(r -> new GetWorkListRequest<>(SESSAO, "BulkPicking", Work.class, null, r, r));
        // Two BulkPicking works now: the one from the data file plus the one just created.
        assertEquals(2, separacoes.size());
    }
    @Test
    public void finalizaExcluiEConfereDivergencias() throws Exception {
        aceito(r -> new AssociateWorkRequest(SESSAO, "st-1", r, r));
        // Finalizing requires the association made just above; afterwards the work can no longer
        // be associated.
        aceito(r -> new FinalizeWorkRequest<>(SESSAO, new WorkFinalization("st-1", null), r, r));
        recusado("Trabalho já finalizado", r -> new AssociateWorkRequest(SESSAO, "st-1", r, r));

        aceito(r -> new AssociateWorkRequest(SESSAO, "un-1", r, r));
        // The reason id travels in WorkFinalization: m-9 is unknown and refused, and m-3 finalizes
        // un-1.
        recusado("Motivo não encontrado", r -> new FinalizeRequest<>(SESSAO, WorkName.Unload, new String[]{"Finalize"}, new WorkFinalization("un-1", "m-9"), r, r));
        aceito(r -> new FinalizeRequest<>(SESSAO, WorkName.Unload, new String[]{"Finalize"}, new WorkFinalization("un-1", "m-3"), r, r));

        aceito(r -> new DeleteRequest(SESSAO, WorkName.BulkPicking, new String[]{"Delete", "bp-1"}, r, r));
        // After the delete the list arrives as null, not as an empty list.
        assertNull(RequisicoesWmsTest.<List<Work>>dado(r -> new GetWorkListRequest<>(SESSAO, WorkName.BulkPicking, Work.class, null, r, r)));

        // rec-1's check fails yet still carries the divergent items; one item, code 10010, is
        // divergent before any quantity is counted.
        List<MovementWork> divergentes = falha("Há itens divergentes", r -> new CheckDivergentsRequest<>(SESSAO, MovementWork.class, new WorkFinalization("rec-1", null), r, r));
        assertEquals(1, divergentes.size());
        assertEquals("10010", divergentes.get(0).getItemCode());
    }

    @Test
    public void enderecosVerificaEMudaODestino() throws Exception {
        List<Work> separacao = dado(r -> new GetLocationListByTypeRequest<>(SESSAO, LocationType.PickArea, Work.class, null, r, r));
        assertEquals("Área de separação 02", separacao.get(1).getDescription());
        // STG001 holds stock: only STG002 is available
        List<Work> stages = dado(r -> new GetLocationListRequest<>(SESSAO, Work.class, r, r));
        assertEquals("l-stg2", stages.get(0).getId());
        assertEquals(1, stages.size());
        // VerifyLocation's payload is a Boolean: true for A02, and false together with a FAIL
        // message for an unknown code.
        assertTrue(dado(r -> new VerifyLocationRequest(SESSAO, WorkName.Storage, new String[]{"Location", "A02"}, r, r)));
        assertFalse(falha("Endereço Z99 não encontrado", r -> new VerifyLocationRequest(SESSAO, WorkName.Storage, new String[]{"Location", "Z99"}, r, r)));

        // The target location can only change on a work associated to the session.
        aceito(r -> new AssociateWorkRequest(SESSAO, "st-1", r, r));
        // the equipment id is not sent as the reason
        MovementWork st1 = dado(r -> new UpdateTargetLocationRequest(SESSAO, new LocationParam("st-1", "equip-1", "l-stg1", null, "A02"), r, r));
        // The new target id and code both match the LocationParam's last value, A02.
        assertEquals("l-a02", st1.getTargetLocationId());
        assertEquals("A02", st1.getTargetLocation());
    }

    @Test
    public void inventarioMoveEApaga() throws Exception {
        List<ItemStock> stage = dado(r -> new GetItemsRequest(SESSAO, "STG001", r, r));
        assertEquals("20010", stage.get(1).getItem().getCode());
        List<MovementWork> lpns = dado(r -> new GetItemListRequest<>(SESSAO, MovementWork.class, "A01", r, r));
        assertEquals("e-3", lpns.get(0).getId());
        assertEquals("30010", lpns.get(0).getItemCode());

        // Moving LPN0003 from l-a01 to l-a02 leaves A01 empty. Storing the associated st-1, whose
        // target is A01, then puts item 10010 there.
        aceito(r -> new MoveLPNRequest(SESSAO, new InventoryMovement("LPN0003", "l-a01", "l-a02"), r, r));
        assertEquals(0, RequisicoesWmsTest.<List<ItemStock>>dado(r -> new GetItemsRequest(SESSAO, "A01", r, r)).size());
        aceito(r -> new AssociateWorkRequest(SESSAO, "st-1", r, r));
        aceito(r -> new MoveRequest<>(SESSAO, WorkName.Storage, new Move("st-1"), r, r));
        assertEquals("10010", RequisicoesWmsTest.<List<ItemStock>>dado(r -> new GetItemsRequest(SESSAO, "A01", r, r)).get(0).getItem().getCode());

        // EraseInventory has no payload, so only the absence of a transport error is checked
        // before STG001 is found empty.
        assertNull(RequisicoesWmsTest.<Void>enviar(r -> new EraseInventoryRequest(SESSAO, "STG001", r, r)).erro);
        assertEquals(0, RequisicoesWmsTest.<List<ItemStock>>dado(r -> new GetItemsRequest(SESSAO, "STG001", r, r)).size());
    }

    @Test
    public void itensDaOrdemDeRecebimento() throws Exception {
        // The path segments pick rec-1's "Items"; no quantity has been counted yet, so the first
        // item shows 0.
        List<MovementWork> itens = dado(r -> new ItemsListRequest<>(SESSAO, MovementWork.class, new String[]{"rec-1", "Items"}, r, r));
        assertEquals(2, itens.size());
        assertEquals(0, itens.get(0).getItemQuantity());
        // A POST with body {Quantity: 60} records the count on ri-1; the GET below reads the same
        // 60 back.
        MovementWork recebido = dado(r -> new ItemRequest<>(Request.Method.POST, SESSAO, MovementWork.class, new String[]{"rec-1", "Items", "ri-1"}, Map.of("Quantity", 60), r, r));
        assertEquals(60, recebido.getItemQuantity());
        MovementWork lido = dado(r -> new ItemRequest<>(Request.Method.GET, SESSAO, MovementWork.class, new String[]{"rec-1", "Items", "ri-1"}, null, r, r));
        assertEquals(60, lido.getItemQuantity());
        // Once ri-1 is counted, the divergence check yields null data instead of the list of
        // divergent items.
        assertNull(RequisicoesWmsTest.<List<MovementWork>>dado(r -> new CheckDivergentsRequest<>(SESSAO, MovementWork.class, new WorkFinalization("rec-1", null), r, r)));
    }
    ListView motivos(SelectReasonDialog dialogo) throws InterruptedException {
        // The dialog's view and its list adapter exist only after the looper has run, so esperar
        // polls until both are present.
        esperar(() -> dialogo.getView() != null && ((ListView) dialogo.getView().findViewById(evmevo.wms.ambev.R.id.reason_spinner)).getAdapter() != null);
        return dialogo.getView().findViewById(evmevo.wms.ambev.R.id.reason_spinner);
    }

    @Test
    public void escolheUmMotivo() throws Exception {
        // The activity opened in abrirProcesso; its fragment manager hosts the dialogs.
        ProcessoExemplo processo = (ProcessoExemplo) tela.controlador.get();
        // A one-element array lets the dismiss lambda record the call.
        boolean[] escolhido = {false};
        SelectReasonDialog dialogo = SelectReasonDialog.newInstance("Não conformidade", "Confirma o motivo?", ReasonType.NON_COMPLIANCE)
                .setOnDismissListener(d -> escolhido[0] = true);
        dialogo.show(processo.getSupportFragmentManager());
        ListView lista = motivos(dialogo);
        assertEquals(2, lista.getCount());
        // a tap on the second row
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        // Confirming on the dialog stores the reason of the clicked row (m-2) and dismisses the
        // dialog, which triggers the listener.
        tela.fazer("tocar Sim");
        assertEquals("m-2", dialogo.getReason().id);
        assertTrue(escolhido[0]);

        // no reasons of the type: an empty list
        SelectReasonDialog bloqueio = SelectReasonDialog.newInstance("Bloqueio", "Confirma?", ReasonType.BLOCKED);
        bloqueio.show(processo.getSupportFragmentManager());
        // The server has no BLOCKED reasons, so the list is shown with zero rows rather than
        // failing.
        assertEquals(0, motivos(bloqueio).getCount());
        bloqueio.dismiss();

        // With useMock(true) the list holds two rows, and "Motivo Two" appears on screen.
        SelectReasonDialog simulado = SelectReasonDialog.newInstance("Saída", "Confirma?", ReasonType.EXIT).useMock(true);
        simulado.show(processo.getSupportFragmentManager());
        assertEquals(2, motivos(simulado).getCount());
        tela.achar("Motivo Two");
    }

    @Test
    public void textoDoErro() throws Exception {
        // The timeout text embeds url(), so the expected string is built from the same port the
        // server uses.
        assertEquals("Tempo de resposta esgotado. Servidor desconhecido (" + url() + ", porta 0).", Server.checkError(new TimeoutError()));
        // a server that stops answering ends in a TimeoutError once the server read timeout
        // passes; a request that timed out leaves the next one's limit as it was
        AssociateWorkRequest esgotado = new AssociateWorkRequest(SESSAO, "st-1", null, null);
        // The retry policy rethrows on the first timeout instead of retrying.
        assertThrows(TimeoutError.class, () -> esgotado.getRetryPolicy().retry(new TimeoutError()));
        // A new request starts with a limit of 60000 ms, even after another request has timed out;
        // the log upload uses the same limit.
        assertEquals(60000, new AssociateWorkRequest(SESSAO, "st-1", null, null).getTimeoutMs());
        assertEquals(60000, new SendLogFileRequest(null, null, null).getTimeoutMs());
        // Each status maps to fixed text whatever the body, except 409, whose text is the
        // plain-text body itself.
        String[] textos = {"Requisição inválida.", "Acesso negado.", "Serviço não encontrado.", "Serviço indisponível.",
                "Tarefa associada a outra sessão"};
        int[] status = {400, 403, 404, 500, 409};
        for (int i = 0; i < status.length; i++)
            assertEquals(textos[i], Server.checkError(new VolleyError(new NetworkResponse(status[i],
                    "Tarefa associada a outra sessão".getBytes(StandardCharsets.UTF_8), Map.of("Content-Type", "text/plain; charset=UTF-8"), false))));

        // With the server stopped the connection is refused, and checkError reports the network as
        // unavailable.
        servidor.parar();
        assertEquals("Rede indisponível. (Connection refused)", erro(r -> new AssociateWorkRequest(SESSAO, "st-1", r, r)));
    }

    @Test
    public void enviaOArquivoDeLog() throws Exception {
        // Writing a known line first guarantees the uploaded log must contain it.
        TheLog.i("Teste", "linha do log");
        Path log = Paths.get(TheLog.getFilePath());
        RequisicoesWmsTest.<Void>dado(r -> new SendLogFileRequest(null, r, r));
        // the log as it was when sent: the request's own lines come after
        String enviado = new String(servidor.legado.arquivoRecebido("wms_log"), StandardCharsets.UTF_8);
        assertTrue(enviado.contains("Teste ~ linha do log"));
        // startsWith rather than equals, because the request logs further lines after its upload.
        assertTrue(Files.readString(log).startsWith(enviado));

        Path zip = Paths.get(TheLog.getFilePath() + ".zip");
        // A zip with one "wms_log" entry is written next to the log; the zip request must upload
        // exactly these bytes.
        try (ZipOutputStream saida = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            saida.putNextEntry(new ZipEntry("wms_log"));
            saida.write(Files.readAllBytes(log));
        }
        RequisicoesWmsTest.<Void>dado(r -> new SendLogFileZipRequest(null, r, r));
        assertArrayEquals(Files.readAllBytes(zip), servidor.legado.arquivoRecebido("wms_log.zip"));
    }

    /** A caller's Retrofit service on wms/new. */
    interface Expedicao {
        /**
         * Returns the ResponseModel envelope, whose data holds the task list.
         */
        @GET("expedition/fechar-carga-t2p/tarefas")
        Observable<retrofit2.Response<ResponseModel<List<Map<String, Object>>>>> tarefas();

        /**
         * Returns the raw JSON as a map, so the list must be read from its "data" key.
         */
        @GET("wms/new/expedition/fechar-carga-t2p/tarefas")
        Observable<retrofit2.Response<Map<String, Object>>> tarefasSemEnvelope();
    }

    /**
     * Marks arrival on either onResult or onError; onCompleted adds nothing because onResult has
     * already set the flag.
     */
    static class Ouvinte implements ServiceListener<Object> {
        boolean chegou;
        Object dado;
        Throwable erro;

        public void onResult(retrofit2.Response resposta, Object dado) {
            this.dado = dado;
            chegou = true;
        }

        public void onCompleted() {
        }

        public void onError(Throwable erro) {
            this.erro = erro;
            chegou = true;
        }
    }

    static class Tarefas extends GenericObserver<List<Map<String, Object>>> {
        Tarefas(ServiceListener ouvinte, String sessao, String token) {
            // Passes the session and the token to GenericObserver, and the server echoes them back
            // as request headers.
            super(ouvinte, sessao, null, token);
        }

        public void subscribe() {
            // The call runs on an io thread and its result is observed on the main thread, so
            // esperar's looper idling is what delivers it to the listener.
            getClient().create(Expedicao.class).tarefas().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
        }

        public void execute() {
            subscribe();
        }
    }

    static class TarefasSemEnvelope extends GenericObserverEx<Map<String, Object>> {
        /**
         * This observer takes only a session, with no token.
         */
        TarefasSemEnvelope(ServiceListener ouvinte, String sessao) {
            super(ouvinte, sessao);
        }

        public void subscribe() {
            getClient().create(Expedicao.class).tarefasSemEnvelope().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
        }

        public void execute() {
            subscribe();
        }
    }

    /**
     * Typed as GenericObserverEx so it accepts both observers; Tarefas compiles here, so
     * GenericObserver is a subtype of it.
     */
    static Ouvinte chamar(GenericObserverEx<?> observador, Ouvinte ouvinte) throws InterruptedException {
        observador.execute();
        esperar(() -> ouvinte.chegou);
        return ouvinte;
    }

    @Test
    public void observadoresComOsCabecalhosDaSessao() throws Exception {
        Ouvinte ouvinte = new Ouvinte();
        ResponseModel<List<?>> tarefas = (ResponseModel<List<?>>) chamar(new Tarefas(ouvinte, SESSAO, "Bearer t-1"), ouvinte).dado;
        assertEquals(3, tarefas.data.size());
        // The server keeps the headers of the last request: the session id goes out as
        // UserSessionId and the token as Authorization.
        assertEquals(List.of(SESSAO), servidor.ultimosCabecalhos.get("UserSessionId"));
        assertEquals(List.of("Bearer t-1"), servidor.ultimosCabecalhos.get("Authorization"));
        Ouvinte recusa = new Ouvinte();
        // A rejected session arrives through onResult, with the message inside the envelope, not
        // through onError.
        assertEquals("Sessão inválida", ((ResponseModel<?>) chamar(new Tarefas(recusa, "sessao-x", null), recusa).dado).message);

        Ouvinte semEnvelope = new Ouvinte();
        assertEquals(3, ((List<?>) ((Map<?, ?>) chamar(new TarefasSemEnvelope(semEnvelope, SESSAO), semEnvelope).dado).get("data")).size());
        servidor.parar();
        Ouvinte semRede = new Ouvinte();
        // With the server gone, the observer calls onError with the client's connection failure.
        assertTrue(chamar(new TarefasSemEnvelope(semRede, SESSAO), semRede).erro.getMessage().startsWith("Failed to connect"));
    }
}
