/*
 * Fragment screen where the user types the mileage and confirms closing the task. On confirm it
 * checks the field, stores the number in RepositorioGeral and asks the presenter to finish. The
 * presenter answers with a success message or an error message. After the success dialog is
 * dismissed, the stored values are cleared and the activity restarts.
 */
package evmevo.wms.ambev.fechar.carga.t2p.mileage;

import android.widget.EditText;
import android.widget.ImageView;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mileage_view)
public class InserirKmView extends SupportFragmentEx<SupportAppCompatActivityEx> {
    @ViewById
    EditText mileage;
    @ViewById
    ImageView botaoVoltar;
    @ViewById
    ImageView botaoConfirmar;
    private InserirKmPresenter presenter;

    @AfterViews
    protected void onAfterViews() {
        // Created only once, so a later view recreation keeps the same presenter.
        if(presenter == null){
            presenter = new InserirKmPresenter(RepositorioRede.instance(), this);
        }

        // A stored mileage of 0 counts as not entered and shows an empty field rather than "0".
        mileage.setText(RepositorioGeral.instance().mileage() != 0 ? String.valueOf(RepositorioGeral.instance().mileage()): "");
    }

    @Click(R.id.botaoVoltar)
    void botaoVoltarClicked(){
        getParentFragmentManager().popBackStack();
    }

    @Click(R.id.botaoConfirmar)
    void botaoConfirmarClicked() {
        String quilometragem = mileage.getText().toString();

        // An empty field stops here with a warning, so parseInt below is never given "".
        if (quilometragem.isEmpty()) {
            activity().ui().showWarning(R.string.mensagem_informe_quilometragem);
            return;
        }

        // Stored before finalizar because the presenter reads the mileage from RepositorioGeral
        // and not from this field.
        RepositorioGeral.instance().mileage(Integer.parseInt(quilometragem));
        presenter.finalizar();
    }

    public void emSucessoAoFinalizarTarefa(String mensagem) {
        // The lambda runs only when the user dismisses the dialog. The stored values are cleared
        // before the restart, so nothing from this task carries over.
        activity().ui().showInformation(mensagem, (di, i) -> {
            di.dismiss();
            RepositorioGeral.instance().limparValores();
            activity().restart();
        });
    }

    public void emErroAoFinalizarTarefa(String mensagem) {
        activity().ui().showError(mensagem);
    }


}
