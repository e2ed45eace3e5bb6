/*
 * Callbacks for one operation: a failure carrying a message, a success, and RxJava actions that
 * show and hide progress.
 */
package evmevo.wms.task_interleaving;

import rx.functions.Action0;

public interface AcoesDeDesassociacaoDeTarefaDoTaskInterleaving {

    void qdoFalharDesassociacaoDaTarefaDoTaskInterleaving(String mensagemDeFalha);

    void aoDesassociarTarefaDoTaskInterleaving();

    Action0 showProgress();

    Action0 hideProgress();

}
