/*
 * Contract for views to hand out RxJava actions that show and hide a progress indicator.
 */
package evmevo.mvp;

import rx.functions.Action0;

public interface View {

    Action0 showProgress();

    Action0 hideProgress();
}
