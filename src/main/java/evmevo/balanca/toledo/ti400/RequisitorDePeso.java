/*
 * Runs one weight request off the UI thread. Progress is shown first, requisitarPeso(0) runs in
 * the background, and the result goes to the success or failure callback before progress is
 * hidden.
 */
package evmevo.balanca.toledo.ti400;

import android.os.AsyncTask;

import evmevo.balanca.AcoesParaUltimoPeso;

import java.net.ConnectException;

public class RequisitorDePeso extends AsyncTask<Void, Integer, Double> {

    private final IRequisitorDePeso requisitorPeso;
    private final AcoesParaUltimoPeso mAcoesParaUltimoPeso;

    public RequisitorDePeso(IRequisitorDePeso requisitorPeso, AcoesParaUltimoPeso aoRequisitarUltimoPeso) {
        this.requisitorPeso = requisitorPeso;
        this.mAcoesParaUltimoPeso = aoRequisitarUltimoPeso;
    }

    @Override
    protected void onPreExecute() {
        // The actions object is optional: when it is null the task still runs but reports nothing.
        if (mAcoesParaUltimoPeso != null) mAcoesParaUltimoPeso.showProgress().call();
    }

    @Override
    protected Double doInBackground(final Void... parametros) {
        return requisitorPeso.requisitarPeso(0);
    }

    @Override
    protected void onPostExecute(final Double peso) {
        if (mAcoesParaUltimoPeso != null) {
            // A NaN weight is reported as a ConnectException through the failure callback. Any
            // other value goes to aoReceberUltimoPeso.
            if (Double.isNaN(peso)) mAcoesParaUltimoPeso.aoFalharRequisicaoUltimoPeso(new ConnectException("Falha ao conectar com balança"));
            else mAcoesParaUltimoPeso.aoReceberUltimoPeso(peso);
            mAcoesParaUltimoPeso.hideProgress().call();
        }
    }
}
