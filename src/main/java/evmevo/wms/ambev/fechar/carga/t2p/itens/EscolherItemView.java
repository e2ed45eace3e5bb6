/*
 * Fragment screen that lists the items of the current pallet held in RepositorioGeral and shows
 * the task's vehicle plate, document number and the pallet's bay. Confirm asks
 * EscolherItemPresenter to save the pallet. On success, the matching pallet in the current task's
 * pallet list is marked CONFERIDO with the chosen characteristics, the shared current pallet and
 * characteristics are cleared, and the screen pops itself off the back stack. Back clears the
 * characteristics and pops. The Chapatex button shows ChapatexView through the parent fragment
 * manager.
 */
package evmevo.wms.ambev.fechar.carga.t2p.itens;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.chapatex.ChapatexView_;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;

@EFragment(R.layout.item_view)
public class EscolherItemView extends SupportFragmentEx<SupportAppCompatActivityEx> {

    @ViewById(R.id.placaVeiculo) TextView placaVeiculo;
    @ViewById(R.id.numeroDocumento) TextView numeroDocumento;
    @ViewById(R.id.descricaoBaia) TextView descricaoBaia;
    @ViewById(R.id.listaItens) ListView listaItens;
    @ViewById(R.id.botaoVoltar) ImageView botaoVoltar;
    @ViewById(R.id.botaoChapatex) ImageView botaoChapatex;
    @ViewById(R.id.botaoConfirmar) ImageView botaoConfirmar;

    @Bean(EscolherItemAdapter.class) EscolherItemAdapter adapter;

    private EscolherItemPresenter presenter;

    @AfterViews
    protected void onAfterViews() {
        // The presenter is created once per fragment instance, so a rebuilt view reuses the same
        // presenter.
        if (presenter == null) {
            presenter = new EscolherItemPresenter(
                    RepositorioRede.instance(),
                    this);
        }

        listaItens.setAdapter(adapter);
        // paleteAtual() must be set before this screen opens; a null pallet makes getItens throw
        // here.
        adapter.update(RepositorioGeral.instance().paleteAtual().getItens());

        placaVeiculo.setText(RepositorioGeral.instance().tarefaAtual().getPlacaVeiculo());
        numeroDocumento.setText(RepositorioGeral.instance().tarefaAtual().getNumeroDocumento());
        descricaoBaia.setText(RepositorioGeral.instance().paleteAtual().getDescricaoBaia());
    }

    @Click(R.id.botaoVoltar)
    void botaoVoltarClicked() {
        // Clears the chosen characteristics before leaving but keeps the current pallet set.
        RepositorioGeral.instance().caracteristicas(null);
        getParentFragmentManager().popBackStack();
    }

    @Click(R.id.botaoConfirmar)
    void botaoConfirmarClicked() {
        presenter.salvarPalete();
    }

    @Click(R.id.botaoChapatex)
    void botaoChapatexClicked() {
        ChapatexView_.builder().build().show(getParentFragmentManager(), "TAG_FRAGMENTO_ATUAL");
    }

    public void emPaleteSalvoComSucesso() {
        // The list must be updated before popping, while paleteAtual and caracteristicas still
        // hold the saved values; atualizarLista clears both of them.
        atualizarLista();
        getParentFragmentManager().popBackStack();
    }

    public void emErroAoSalvarPalete(String erro) {
        activity().ui().showError(erro);
    }

    private void atualizarLista() {
        Palete paleteAtualizado = RepositorioGeral.instance().paleteAtual();

        // indexOf depends on Palete equality; if the pallet is not in the list it returns -1, and
        // the get below throws.
        int indiceAtualizado = RepositorioGeral.instance()
                .tarefaPaletesAtual().getPaletes().indexOf(paleteAtualizado);

        RepositorioGeral.instance().tarefaPaletesAtual().getPaletes().get(indiceAtualizado).atualizarCaracteristicas(
                StatusPalete.CONFERIDO,
                RepositorioGeral.instance().caracteristicas()
        );

        RepositorioGeral.instance().caracteristicas(null);
        RepositorioGeral.instance().paleteAtual(null);
    }
}
