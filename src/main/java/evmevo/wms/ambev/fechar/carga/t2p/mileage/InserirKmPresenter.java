/*
 * Sends the stored mileage to close the current task over the network and reports the outcome to
 * its view. finalizar reads the task id and the mileage from RepositorioGeral, subscribes to the
 * repository call with progress hooks, and passes the response message or the parsed error to the
 * view. detachViews cancels pending requests before dropping the view, so no callback reaches a
 * detached view.
 */
package evmevo.wms.ambev.fechar.carga.t2p.mileage;

import evmevo.entities.ResponseModel;
import evmevo.mvp.Presenter;
import evmevo.network.HttpStatus;
import evmevo.rx.SubscriberEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Mileage;

import rx.subscriptions.CompositeSubscription;

public class InserirKmPresenter extends Presenter {
    private final RepositorioRede repositorio;
    private InserirKmView view;
    /**
     * Holds every request started by finalizar so that detachViews can cancel them together.
     */
    private final CompositeSubscription subscricoes = new CompositeSubscription();


    public InserirKmPresenter(RepositorioRede repositorio, InserirKmView view) {
        super(repositorio);
        this.repositorio = repositorio;
        this.view = view;
    }

    public void finalizar() {
        // The mileage is read from RepositorioGeral, not from the screen, so it must be stored
        // there before this is called.
        subscricoes.add(repositorio.finalizar(RepositorioGeral.instance().tarefaAtual().getIdTarefa(),
                new Mileage(RepositorioGeral.instance().mileage()))
                .doOnSubscribe(view.showProgress())
                .doOnUnsubscribe(view.hideProgress())
                .subscribe(new SubscriberEx<Void>() {

                    @Override
                    public void onError(Throwable e) {
                        view.emErroAoFinalizarTarefa(HttpStatus.parse(e));
                    }

                    @Override
                    public void onNext(ResponseModel<Void> model) {
                        view.emSucessoAoFinalizarTarefa(model.message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void detachViews() {
        // Clearing first unsubscribes pending requests, so onNext or onError cannot run after the
        // view below is set to null.
        subscricoes.clear();
        view = null;
    }
}
