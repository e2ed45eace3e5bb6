package evmevo.wms.balanca;

import rx.functions.Action0;

/**
 * BalancaRavas fetches both actions while building the connect chain and runs them at subscribe
 * and when it ends or is cancelled.
 */
public interface View {

    Action0 hideProgress();

    Action0 showProgress();
}
