/*
 * Presenter for the seals dialog. It packs four seal numbers into a Lacres and sends them with the
 * current task's id through RepositorioRede. On success it reports back to LacresView with that
 * same Lacres; on failure it passes the error message parsed from the HTTP status. Requests are
 * kept in a CompositeSubscription so detachViews can cancel them before dropping the view.
 */
package evmevo.wms.ambev.fechar.carga.t2p.lacres;

import evmevo.entities.ResponseModel;
import evmevo.mvp.Presenter;
import evmevo.network.HttpStatus;
import evmevo.rx.SubscriberEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Lacres;

import rx.subscriptions.CompositeSubscription;

public class LacresPresenter extends Presenter {
    private final RepositorioRede repositorio;
    private LacresView view;
    private final CompositeSubscription subscricoes = new CompositeSubscription();

    public LacresPresenter(RepositorioRede repositorio, LacresView view) {
        super(repositorio);
        this.repositorio = repositorio;
        this.view = view;
    }

    @Override
    public void detachViews() {
        // clear cancels pending requests but leaves the composite usable for later calls.
        subscricoes.clear();
        view = null;
    }

    public void salvarLacres (int lacre1, int lacre2, int lacre3, int lacre4) {
        // Declared final so the subscriber can hand the exact object it sent on to the view.
        final Lacres lacres = new Lacres(lacre1, lacre2, lacre3, lacre4);
        subscricoes.add(repositorio.salvarLacres(RepositorioGeral.instance().tarefaAtual().getIdTarefa(), lacres)
        .doOnSubscribe(view.showProgress())
        .doOnUnsubscribe(view.hideProgress())
        .subscribe(new SubscriberEx<Void>() {
            @Override
            public void onError(Throwable e) {
                view.emErroAoSalvarLacres(HttpStatus.parse(e));
            }

            @Override
            public void onNext(ResponseModel<Void> response) {
                view.emSucessoAoSalvarLacres(lacres);
            }

            @Override
            public void onCompleted() { }
        }));
    }
}
