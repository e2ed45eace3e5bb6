/*
 * Runs the two network requests behind choosing a reason to unassign a task: loading the list of
 * reasons, and unassigning a task with the chosen reason. Each request is an Rx chain from
 * RepositorioRede, and its subscription goes into one shared CompositeSubscription. Results and
 * errors go back to the view through its callback methods. listarMotivos and desassociar read the
 * view while building the chain, so they need the view that detachViews nulls out.
 */
package evmevo.wms.ambev.fechar.carga.t2p.desassociacao;

import evmevo.entities.Motivo;
import evmevo.entities.ResponseModel;
import evmevo.mvp.Presenter;
import evmevo.network.HttpStatus;
import evmevo.rx.SubscriberEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class EscolherMotivoParaDesassociacaoPresenter extends Presenter {
  private final RepositorioRede repositorio;
  private       EscolherMotivoParaDesassociacaoView view;
  /**
   * Holds every live request so one call cancels them all; clear() unsubscribes them but, unlike
   * unsubscribe(), still lets later requests be added.
   */
  private final CompositeSubscription subscricoes = new CompositeSubscription();

  public EscolherMotivoParaDesassociacaoPresenter(final RepositorioRede repositorio,
      final EscolherMotivoParaDesassociacaoView view) {
    super(repositorio);
    this.repositorio = repositorio;
    this.view = view;
  }

  @Override
  public void detachViews() {
    // Cancelling before nulling the view stops pending responses from reaching the view after this
    // point.
    subscricoes.clear();
    this.view = null;
  }

  public void listarMotivos() {
    // The progress actions come from the view when the chain is built. Progress shows on subscribe
    // and hides on unsubscribe, so it clears after success, error and detachViews.
    subscricoes.add(repositorio.listarMotivosDeDesassociacao()
        .doOnSubscribe(view.showProgress())
        .doOnUnsubscribe(view.hideProgress())
        .subscribe(new SubscriberEx<List<Motivo>>() {
          @Override
          public void onError(final Throwable e) {
            // HttpStatus.parse turns the failure into the text the view shows.
            view.emErroAoListarMotivos(HttpStatus.parse(e));
          }

          @Override
          public void onNext(final ResponseModel<List<Motivo>> model) {
            // A response whose data is null is reported as having no reasons, not as an empty
            // list; a non-null empty list still goes to the adapter and shows nothing.
            if (model.data != null) {
              view.emMotivosParaDesassociacao(model.data);
            } else {
              view.onErrorWithoutData();
            }
          }

          @Override
          public void onCompleted() {
          }
        }));
  }

  public void desassociar(final Tarefa tarefa, final Motivo motivo) {
    // Both arguments must be non-null; only the task id and the reason's id are sent.
    subscricoes.add(repositorio.desassociar(tarefa.getIdTarefa(), motivo.id)
        .doOnSubscribe(view.showProgress())
        .doOnUnsubscribe(view.hideProgress())
        .subscribe(new SubscriberEx<Void>() {
          @Override
          public void onError(final Throwable e) {
            view.emErroDesassociandoTarefa(HttpStatus.parse(e));
          }

          @Override
          public void onNext(final ResponseModel<Void> model) {
            // Any response counts as success, since the body is never inspected.
            view.emTarefaDesassociada();
          }

          @Override
          public void onCompleted() {
          }
        }));
  }
}
