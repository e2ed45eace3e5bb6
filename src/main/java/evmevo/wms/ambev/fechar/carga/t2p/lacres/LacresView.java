/*
 * Dialog for editing the four seal numbers of the current task's pallet set. When it opens, each
 * field is filled from tarefaPaletesAtual, with zero shown as an empty field. Confirm parses the
 * fields, reading empty as zero, and passes the values to LacresPresenter. The values are written
 * back to tarefaPaletesAtual and the dialog dismissed only after the server accepts them. On error
 * the message is shown and the dialog stays open.
 */
package evmevo.wms.ambev.fechar.carga.t2p.lacres;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportDialogFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Lacres;

@EFragment
public class LacresView extends SupportDialogFragmentEx<SupportAppCompatActivityEx> {

    @ViewById(R.id.lacre1) EditText lacre1;
    @ViewById(R.id.lacre2) EditText lacre2;
    @ViewById(R.id.lacre3) EditText lacre3;
    @ViewById(R.id.lacre4) EditText lacre4;

    @ViewById(R.id.botaoVoltar) ImageView botaoVoltar;
    @ViewById(R.id.botaoConfirmar) ImageView botaoConfirmar;

    private LacresPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates lacres_view itself because the fragment annotation names no layout;
        // attachToRoot is false so the dialog places the view.
        return inflater.inflate(R.layout.lacres_view, container, false);
    }

    @AfterViews
    protected void onAfterViews() {
        // The same presenter is reused when the view is re-created, so one presenter serves the
        // fragment.
        if (presenter == null) {
            presenter = new LacresPresenter(
                    RepositorioRede.instance(),
                    this);
        }

        // Zero means no seal, so it is shown as an empty field rather than 0: a stored 0 shows
        // blank and 1234 shows 1234.
        lacre1.setText((RepositorioGeral.instance().tarefaPaletesAtual().getLacre1() != 0) ? String.valueOf(RepositorioGeral.instance().tarefaPaletesAtual().getLacre1()) : "");
        lacre2.setText((RepositorioGeral.instance().tarefaPaletesAtual().getLacre2() != 0) ? String.valueOf(RepositorioGeral.instance().tarefaPaletesAtual().getLacre2()) : "");
        lacre3.setText((RepositorioGeral.instance().tarefaPaletesAtual().getLacre3() != 0) ? String.valueOf(RepositorioGeral.instance().tarefaPaletesAtual().getLacre3()) : "");
        lacre4.setText((RepositorioGeral.instance().tarefaPaletesAtual().getLacre4() != 0) ? String.valueOf(RepositorioGeral.instance().tarefaPaletesAtual().getLacre4()) : "");
    }


    @Click(R.id.botaoVoltar)
    void botaoVoltarClicked() {
        dismiss();
    }

    @Click(R.id.botaoConfirmar)
    void botaoConfirmarClicked() {
        String textoLacre1 = lacre1.getText().toString();
        String textoLacre2 = lacre2.getText().toString();
        String textoLacre3 = lacre3.getText().toString();
        String textoLacre4 = lacre4.getText().toString();

        // Empty input maps back to 0, the same value the loading step shows as blank. Non-numeric
        // or out-of-range text makes parseInt throw NumberFormatException.
        int lacre1 = textoLacre1.isEmpty() ? 0 : Integer.parseInt(textoLacre1);
        int lacre2 = textoLacre2.isEmpty() ? 0 : Integer.parseInt(textoLacre2);
        int lacre3 = textoLacre3.isEmpty() ? 0 : Integer.parseInt(textoLacre3);
        int lacre4 = textoLacre4.isEmpty() ? 0 : Integer.parseInt(textoLacre4);

        presenter.salvarLacres(lacre1, lacre2, lacre3, lacre4);
    }

    public void emSucessoAoSalvarLacres(Lacres lacres) {
        // Local state changes only after the request succeeds, so a failed save leaves the stored
        // seals as they were.
        atualizarLacres(lacres);
        dismiss();
    }

    private void atualizarLacres(Lacres lacres) {
        RepositorioGeral.instance().tarefaPaletesAtual().setLacre1(lacres.lacre1);
        RepositorioGeral.instance().tarefaPaletesAtual().setLacre2(lacres.lacre2);
        RepositorioGeral.instance().tarefaPaletesAtual().setLacre3(lacres.lacre3);
        RepositorioGeral.instance().tarefaPaletesAtual().setLacre4(lacres.lacre4);
    }

    /**
     * The dialog is not dismissed here, so the user can correct the values and confirm again.
     */
    public void emErroAoSalvarLacres(String erro) { activity().ui().showError(erro); }
}
