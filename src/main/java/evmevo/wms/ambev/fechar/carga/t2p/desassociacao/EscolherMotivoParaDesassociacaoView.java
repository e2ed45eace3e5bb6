/*
 * Dialog fragment that lists the reasons for unassigning and sends the one the user taps. Once its
 * views are ready it creates a presenter, connects the adapter and asks for the list. The
 * presenter then calls the public callbacks, which fill the adapter or show messages through the
 * host activity's ui(). On success, closing the message also closes the host activity.
 */
package evmevo.wms.ambev.fechar.carga.t2p.desassociacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportDialogFragmentEx;
import evmevo.entities.Motivo;
import evmevo.widget.MotivoAdapter;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Used through its subclass EscolherMotivoParaDesassociacaoView_, which fills motivosView and
 * adapter and calls onAfterViews; the fields here are never set by this class.
 */
@EFragment
public class EscolherMotivoParaDesassociacaoView extends SupportDialogFragmentEx<SupportAppCompatActivityEx> {
  @ViewById
  ListView motivosView;
  @Bean
  MotivoAdapter adapter;
  private EscolherMotivoParaDesassociacaoPresenter desassociacaoPresenter;

  @AfterViews
  protected void onAfterViews() {
    // onAfterViews runs each time the view is created, so this check keeps one presenter for the
    // fragment's whole life.
    if (desassociacaoPresenter == null) {
      desassociacaoPresenter = new EscolherMotivoParaDesassociacaoPresenter(RepositorioRede.instance(), this);
    }
    motivosView.setAdapter(adapter);
    adapter.setOnItemClickListener(motivo -> {
      // The current task is read when a reason is tapped, not when the dialog opens.
      desassociacaoPresenter.desassociar(RepositorioGeral.instance().tarefaAtual(), motivo);
    });

    // Runs on every view creation, so a recreated view loads the list again.
    desassociacaoPresenter.listarMotivos();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
    // Passing false keeps the layout detached; the fragment returns it and the framework attaches
    // it.
    final View retorno = inflater.inflate(R.layout.escolher_motivo_view, group, false);

    // requireDialog throws IllegalStateException when the fragment is not shown as a dialog.
    requireDialog().setTitle(getString(R.string.escolha_o_motivo_para_desassociacao_da_tarefa));
    return retorno;
  }

  public void emMotivosParaDesassociacao(List<Motivo> motivos) {
    adapter.update(motivos);
  }

  public void emErroAoListarMotivos(final String erro) {
    activity().ui()
        .showError(erro);
  }

  public void onErrorWithoutData() {
    activity().ui()
        .showError(getString(R.string.nao_ha_motivos_para_desassociacao));
  }

  public void emTarefaDesassociada() {
    activity().ui()
        .showInformation(R.string.tarefa_desassociada_com_sucesso, (di, i) -> {
          di.dismiss();

          activity().finish();
        });
  }

  public void emErroDesassociandoTarefa(final String erro) {
    activity().ui()
        .showError(erro);
  }
}
