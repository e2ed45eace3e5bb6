package evmevo.wms.ambev.fechar.carga.t2p.itens;

import evmevo.entities.ResponseModel;
import evmevo.mvp.Presenter;
import evmevo.network.HttpStatus;
import evmevo.rx.SubscriberEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;

import rx.subscriptions.CompositeSubscription;

/**
 * Sends the current pallet and its chosen characteristics to the server and reports the result to
 * EscolherItemView.
 */
public class EscolherItemPresenter extends Presenter {
    private final RepositorioRede repositorio;
    private EscolherItemView view;
    private final CompositeSubscription subscricoes = new CompositeSubscription();

    public EscolherItemPresenter(RepositorioRede repositorio, EscolherItemView view) {
        super(repositorio);
        this.repositorio = repositorio;
        this.view = view;
    }

    /**
     * Cancels the pending request and releases the fragment reference.
     */
    @Override
    public void detachViews() {
        subscricoes.clear();
        view = null;
    }

    /**
     * showProgress() and hideProgress() are called while the chain is built. What they return is
     * what runs when the request starts and when it ends, on success, error or detachViews.
     */
    public void salvarPalete () {
        subscricoes.add(repositorio.salvarPalete(RepositorioGeral.instance().paleteAtual().getIdPalete(),
                RepositorioGeral.instance().caracteristicas())
                .doOnSubscribe(view.showProgress())
                .doOnUnsubscribe(view.hideProgress())
                .subscribe(new SubscriberEx<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        view.emErroAoSalvarPalete(HttpStatus.parse(e));
                    }

                    @Override
                    public void onNext(ResponseModel<Void> response) {
                        view.emPaleteSalvoComSucesso();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
