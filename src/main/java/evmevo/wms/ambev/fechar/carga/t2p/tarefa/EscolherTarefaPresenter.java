/*
 * Loads the tasks available for closing a load and associates the one the operator picks,
 * reporting each outcome to EscolherTarefaView through its callback methods. Both requests are
 * RepositorioRede observables kept in one CompositeSubscription, so detachViews can cancel
 * whatever is still pending. A successful association writes the chosen task and its pallets into
 * the shared RepositorioGeral instance before the view is told to move on.
 */
package evmevo.wms.ambev.fechar.carga.t2p.tarefa;

import evmevo.entities.ResponseModel;
import evmevo.mvp.Presenter;
import evmevo.network.HttpStatus;
import evmevo.rx.SubscriberEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.TarefaPaletes;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Drives the task-choice screen: it loads the task list and associates the chosen task.
 * detachViews cancels the pending requests and drops the view.
 */
public class EscolherTarefaPresenter extends Presenter {
    private EscolherTarefaView view;
    /**
     * Holds every in-flight request; clear() unsubscribes them all but leaves the composite usable
     * for later requests.
     */
    private final CompositeSubscription subscricoes = new CompositeSubscription();

    private final RepositorioRede repositorio;

    public EscolherTarefaPresenter(RepositorioRede repositorio, EscolherTarefaView view) {
        super(repositorio);
        this.repositorio = repositorio;
        this.view = view;
    }

    @Override
    public void detachViews() {
        // Pending requests are unsubscribed before the view reference is dropped on the next line.
        subscricoes.clear();
        this.view = null;
    }

    public void requisitarTarefas() {

        subscricoes.add(repositorio
                .requisitarTarefas()
                .doOnSubscribe(view.showProgress())
                .doOnUnsubscribe(view.hideProgress())
                .subscribe(new SubscriberEx<List<Tarefa>> () {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // HttpStatus.parse turns the failure into the text shown in the view's
                        // error dialog.
                        view.emErroAoRequisitarTarefas(HttpStatus.parse(e));
                    }

                    @Override
                    public void onNext(ResponseModel<List<Tarefa>> result) {

                        // A response without data counts as "no tasks", so its message is shown
                        // and the screen closes; a non-null list, even an empty one, goes to the
                        // adapter.
                        if (result.data != null) {

                            view.emSucessoAoRequisitarTarefas(result.data);

                        } else {

                            view.emNenhumaTarefaEncontrada(result.message);
                        }
                    }
                }));
    }

    public void associarTarefa(Tarefa tarefa) {

        subscricoes.add(repositorio
                .associarTarefa(tarefa.getIdTarefa())
                .doOnSubscribe(view.showProgress())
                .doOnUnsubscribe(view.hideProgress())
                .subscribe(new SubscriberEx<TarefaPaletes> () {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.emErroAoRequisitarDetalhesTarefas(HttpStatus.parse(e));
                    }

                    @Override
                    public void onNext(ResponseModel<TarefaPaletes> result) {

                        if (result.data != null) {

                            // Both values are stored before the view is notified, so they are
                            // already set when the pallet screen is activated.
                            RepositorioGeral.instance().tarefaAtual(tarefa);
                            RepositorioGeral.instance().tarefaPaletesAtual(result.data);

                            view.emSucessoAoRequisitarDetalhesTarefas();

                        } else {

                            view.emNenhumaTarefaEncontrada(result.message);
                        }
                    }
                }));
    }
}
