/*
 * Fragment that lists the pallets of the current task together with the vehicle plate, document
 * number and pallet totals, and opens the item, seal, cancel-reason and mileage screens.
 * onAfterViews wires the adapter, loads the reordered list and asks the presenter for totals,
 * which come back through emCaracteristicasPaleteCalculadas. Confirm is blocked while any shown
 * pallet is DISPONIVEL or all seals are 0. This check runs when the view is built and again when
 * the seal dialog closes.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.desassociacao.EscolherMotivoParaDesassociacaoView_;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;
import evmevo.wms.ambev.fechar.carga.t2p.itens.EscolherItemView_;
import evmevo.wms.ambev.fechar.carga.t2p.lacres.LacresView_;
import evmevo.wms.ambev.fechar.carga.t2p.mileage.InserirKmView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.palete_view)
public class EscolherPaleteView extends SupportFragmentEx<SupportAppCompatActivityEx> {
    @ViewById(R.id.placaVeiculo)
    TextView placaVeiculo;
    @ViewById(R.id.numeroDocumento)
    TextView numeroDocumento;
    @ViewById(R.id.chapatex)
    TextView chapatex;
    @ViewById(R.id.pbr1)
    TextView pbr1;
    @ViewById(R.id.pbr2)
    TextView pbr2;
    @ViewById(R.id.listaTarefasDetalhes)
    ListView listaTarefasDetalhes;
    @ViewById(R.id.botaoCancelar)
    ImageView botaoCancelar;
    @ViewById(R.id.botaoLacres)
    ImageView botaoLacres;
    @ViewById(R.id.botaoConfirmar)
    ImageView botaoConfirmar;
    /**
     * Injected during onCreate of the subclass, before the view exists.
     */
    @Bean
    EscolherPaleteAdapter adapter;
    private EscolherPaletePresenter presenter;

    @AfterViews
    protected void onAfterViews() {
        // Created once. Later view recreations reuse it.
        if (presenter == null) presenter = new EscolherPaletePresenter(RepositorioRede.instance(), this);

        listaTarefasDetalhes.setAdapter(adapter);
        // Tapping a pallet stores it as the current pallet in RepositorioGeral before the item
        // screen opens with a back-stack entry.
        adapter.setOnItemClickListener(palete -> {
            RepositorioGeral.instance().paleteAtual(palete);
            activity().activateWithBackStack(EscolherItemView_.builder().build());
        });
        // The adapter receives the reordered copy, not the task's own list.
        // verificarEstadoBotaoSalvar checks that copy.
        adapter.update(reordenarLista(RepositorioGeral.instance().tarefaPaletesAtual().getPaletes()));

        placaVeiculo.setText(RepositorioGeral.instance().tarefaAtual().getPlacaVeiculo());
        numeroDocumento.setText(RepositorioGeral.instance().tarefaAtual().getNumeroDocumento());

        presenter.calcularTotalCaracteristicasPalete();
        // Must run after adapter.update, because the check reads adapter.getItems().
        verificarEstadoBotaoSalvar();
    }

    @Click(R.id.botaoCancelar)
    void botaoCancelarClicked() {
        // Both dialogs are shown as child fragments under the same tag.
        EscolherMotivoParaDesassociacaoView_.builder()
                .build()
                .show(getChildFragmentManager(), "TAG_FRAGMENTO_ATUAL");
    }

    @Click(R.id.botaoLacres)
    void botaoLacresClicked() {
        LacresView_.builder()
                .build()
                .setDismissListener(di -> verificarEstadoBotaoSalvar())
                .show(getChildFragmentManager(), "TAG_FRAGMENTO_ATUAL");
    }

    @Click(R.id.botaoConfirmar)
    void botaoConfirmarClicked() {
        activity().activateWithBackStack(InserirKmView_.builder().build());
    }

    private void verificarEstadoBotaoSalvar() {
        if (presenter.faltaConferirPaletes(adapter.getItems()) || presenter.faltaInserirLacres()) {
            // This runs after the click listener is attached. setOnClickListener makes a view
            // clickable, so setClickable(false) must come later to block taps, and the pressed
            // state gives the blocked look.
            botaoConfirmar.setPressed(true);
            botaoConfirmar.setClickable(false);
        } else {
            // Both flags are reset here so that a button blocked earlier becomes usable again.
            botaoConfirmar.setPressed(false);
            botaoConfirmar.setClickable(true);
        }
    }

    // Closed pallets first, then open ones, checked pallets last
    private List<Palete> reordenarLista(List<Palete> paletesNaoOrdenados) {
        List<Palete> paletesFechadosDisponiveis = new ArrayList<>(),
                paletesAbertos = new ArrayList<>(),
                paletesFechadosConferidos = new ArrayList<>();

        for (Palete palete : paletesNaoOrdenados) {
            // CONFERIDO is tested first, so a checked pallet goes last even when it is closed.
            // Order within each group follows the input. Example: [open A, checked B, closed C]
            // becomes [C, A, B].
            if (palete.getStatusPalete().equals(StatusPalete.CONFERIDO))
                paletesFechadosConferidos.add(palete);
            else if (palete.isPaleteFechado()) paletesFechadosDisponiveis.add(palete);
            else paletesAbertos.add(palete);
        }

        // The first list doubles as the result, with open and then checked pallets appended to it.
        paletesFechadosDisponiveis.addAll(paletesAbertos);
        paletesFechadosDisponiveis.addAll(paletesFechadosConferidos);

        return paletesFechadosDisponiveis;
    }

    public void emCaracteristicasPaleteCalculadas(int totalChapatex, int totalPbr1, int totalPbr2) {
        this.chapatex.setText(String.valueOf(totalChapatex));
        this.pbr1.setText(String.valueOf(totalPbr1));
        this.pbr2.setText(String.valueOf(totalPbr2));
    }
}
