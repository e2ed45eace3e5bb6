/*
 * Checks rules below the screens without a running server. It covers the repository's mock API,
 * how Gson reads pallet statuses, and what presenters do when answers arrive after their views are
 * detached. It also covers how HttpStatus turns failed requests into messages. The Gson comes from
 * a Processo_ built by Robolectric, so it carries the adapters the app registers. Request timing
 * is steered with RxJava schedulers.
 */
package evmevo.wms.ambev.fechar.carga.t2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import evmevo.entities.Motivo;
import evmevo.entities.Session;
import evmevo.network.HttpStatus;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.desassociacao.EscolherMotivoParaDesassociacaoPresenter;
import evmevo.wms.ambev.fechar.carga.t2p.desassociacao.EscolherMotivoParaDesassociacaoView;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.TarefaPaletes;
import evmevo.wms.ambev.fechar.carga.t2p.itens.EscolherItemPresenter;
import evmevo.wms.ambev.fechar.carga.t2p.itens.EscolherItemView;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {
    /** The Gson that Processo builds and the repositories use. */
    final Gson gson = Robolectric.buildActivity(Processo_.class).get().gson();

    @Test
    public void oMockRespondeDosArquivosDeExemplo() {
        // useMock(true) makes the api answer from the example files, so the given URL is not
        // reached.
        RepositorioRede.API api = RepositorioRede.createInstance("http://127.0.0.1:9/", gson, null).useMock(true).api();

        // the simulated network fails now and then, as the library's default behaviour does
        List<Tarefa> tarefas = api.requisitarTarefas("s").retry(9).toBlocking().single().data;
        assertEquals("800002", tarefas.get(1).getNumeroDocumento());
        // Each retry(9) allows one try plus nine resubscriptions before a simulated failure would
        // reach toBlocking().
        TarefaPaletes detalhes = api.associarTarefa("s", "2").retry(9).toBlocking().single().data;
        assertEquals(StatusPalete.CONFERIDO, detalhes.getPaletes().get(1).getStatusPalete());
        assertEquals(60, detalhes.getPaletes().get(0).getItens().get(0).getQuantidade());
        assertEquals("Falta de produto", api.listarMotivosDeDesassociacao("s").retry(9).toBlocking().single().data.get(1).descricao);
    }

    @Test
    public void statusDoPaleteLidoDoJson() {
        // Both numbers and exact upper-case names map to constants: 1 gives DISPONIVEL, 2 gives
        // CONFERIDO.
        assertEquals(StatusPalete.DISPONIVEL, gson.fromJson("1", StatusPalete.class));
        assertEquals(StatusPalete.CONFERIDO, gson.fromJson("2", StatusPalete.class));
        assertEquals(StatusPalete.CONFERIDO, gson.fromJson("\"CONFERIDO\"", StatusPalete.class));
        // An unknown number, or a name in another case, reads as null rather than failing.
        assertNull(gson.fromJson("0", StatusPalete.class));
        assertNull(gson.fromJson("\"conferido\"", StatusPalete.class));
        // A JSON object is not a status at all, and reading it throws.
        assertThrows(IllegalArgumentException.class, () -> gson.fromJson("{}", StatusPalete.class));
        // Round trip: whatever form toJson writes for each constant, fromJson maps back to that
        // constant.
        for (StatusPalete status : StatusPalete.values())
            assertEquals(status, gson.fromJson(gson.toJson(status), StatusPalete.class));
    }

    @Test
    public void respostaQueChegaDepoisDeDetachViewsNaoAlcancaAView() {
        // Answers wait on this scheduler until triggerActions, so the test decides when they reach
        // the presenters.
        TestScheduler entrega = new TestScheduler();
        RepositorioRede repositorio = RepositorioRede.createInstance("http://127.0.0.1:9/", gson, new Session().id("s"));
        // Requests run on the calling thread while their results are held by the test scheduler.
        repositorio.observeOn(entrega).subscribeOn(Schedulers.immediate());
        List<String> progresso = new ArrayList<>();
        // Both views only record progress calls, so the list shows how many show and hide calls
        // reached any view.
        EscolherMotivoParaDesassociacaoPresenter motivos = new EscolherMotivoParaDesassociacaoPresenter(repositorio,
                new EscolherMotivoParaDesassociacaoView() {
                    @Override public Action0 showProgress() { return () -> progresso.add("mostra"); }
                    @Override public Action0 hideProgress() { return () -> progresso.add("esconde"); }
                });
        Tarefa tarefa = new Tarefa();
        tarefa.setIdTarefa("101");
        // Three requests start here and below, listing reasons, releasing the task and saving the
        // pallet, each adding one "mostra".
        motivos.listarMotivos();
        motivos.desassociar(tarefa, new Motivo("1", "Falta de produto"));
        Palete palete = new Palete();
        palete.setIdPalete("1001");
        // The pallet is put into the shared RepositorioGeral instance before salvarPalete is
        // called.
        RepositorioGeral.instance().paleteAtual(palete);
        EscolherItemPresenter itens = new EscolherItemPresenter(repositorio, new EscolherItemView() {
            @Override public Action0 showProgress() { return () -> progresso.add("mostra"); }
            @Override public Action0 hideProgress() { return () -> progresso.add("esconde"); }
        });
        itens.salvarPalete();

        // the failed requests' answers wait for the main thread; the screens close first
        motivos.detachViews();
        itens.detachViews();
        entrega.triggerActions();
        // After detaching, the three delivered answers add only "esconde" entries.
        assertEquals(List.of("mostra", "mostra", "mostra", "esconde", "esconde", "esconde"), progresso);
    }

    /**
     * Builds the retrofit exception a failed call raises, with the given status, content type and
     * body.
     */
    static HttpException erro(int codigo, String tipo, String corpo) {
        return new HttpException(Response.error(codigo, ResponseBody.create(MediaType.parse(tipo), corpo)));
    }

    @Test
    public void mensagemDeUmaRequisicaoQueFalhou() {
        // HttpStatus is given the application before any parse call.
        HttpStatus.initialize(RuntimeEnvironment.getApplication());

        // For a 409 the message field of a JSON body is shown as it is.
        assertEquals("Tarefa já finalizada", HttpStatus.parse(erro(409, "application/json", "{\"message\":\"Tarefa já finalizada\"}")));
        // A non-JSON body gets the text for its status (500), and a 404 gets its own text even
        // when a message is present.
        assertEquals("Erro interno no servidor.", HttpStatus.parse(erro(500, "text/html", "<h1>500</h1>")));
        assertEquals("Serviço não encontrado.", HttpStatus.parse(erro(404, "application/json", "{\"message\":\"x\"}")));
        // A JSON body without message falls back to the generic text.
        assertEquals("Ocorreu um erro. Tente novamente.", HttpStatus.parse(erro(409, "application/json", "{}")));
        // A connection error keeps its own message; without one a fixed text is used.
        assertEquals("Failed to connect to /127.0.0.1:9", HttpStatus.parse(new ConnectException("Failed to connect to /127.0.0.1:9")));
        assertEquals("Sem conexão com o servidor.", HttpStatus.parse(new ConnectException()));
        // The host and port in a timeout message are pulled out and joined with a colon into the
        // connection-problem text.
        assertEquals("Problema de conexão com o servidor 127.0.0.1:8089.",
                HttpStatus.parse(new SocketTimeoutException("failed to connect to /127.0.0.1 (port 8089) from /127.0.0.1 (port 5000) after 10000ms")));
        // Any other exception gets the generic text.
        assertEquals("Ocorreu um erro. Tente novamente.", HttpStatus.parse(new IllegalStateException()));
    }
}
