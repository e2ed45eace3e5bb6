/*
 * A dialog where the operator types three pallet counts (chapatex, PBR1 and PBR2), prefilled from
 * the current pallet in RepositorioGeral. Confirming parses the counts into a
 * CaracteristicasPalete and stores it back in that repository. The subclass ChapatexView_ fills
 * the widget fields, binds the buttons, and then calls onAfterViews.
 */
package evmevo.wms.ambev.fechar.carga.t2p.chapatex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import evmevo.app.SupportDialogFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.Processo;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.CaracteristicasPalete;

public class ChapatexView extends SupportDialogFragmentEx<Processo> {
	EditText chapatex;
	EditText pbr1;
	EditText pbr2;
	ImageView botaoVoltar;
	ImageView botaoConfirmar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chapatex_view, container, false);
	}

	/**
	 * A zero count shows as an empty box rather than "0", and botaoConfirmarClicked turns an empty
	 * box back into 0. paleteAtual must be set before the dialog shows.
	 */
	protected void onAfterViews() {
		chapatex.setText(RepositorioGeral.instance().paleteAtual().getQuantidadeChapatex() != 0 ? String.valueOf(RepositorioGeral.instance().paleteAtual().getQuantidadeChapatex()) : "");
		pbr1.setText(RepositorioGeral.instance().paleteAtual().getQuantidadePBR1() != 0 ? String.valueOf(RepositorioGeral.instance().paleteAtual().getQuantidadePBR1()) : "");
		pbr2.setText(RepositorioGeral.instance().paleteAtual().getQuantidadePBR2() != 0 ? String.valueOf(RepositorioGeral.instance().paleteAtual().getQuantidadePBR2()) : "");
	}

	void botaoVoltarClicked() {
		dismiss();
	}

	void botaoConfirmarClicked() {
		String textoChapatex = chapatex.getText().toString();
		String textoPBR1 = pbr1.getText().toString();
		String textoPBR2 = pbr2.getText().toString();
		// For example, boxes "", "12" and "" give CaracteristicasPalete(0, 12, 0). This replaces
		// whatever characteristics the repository held; the current Palete is not touched.
		RepositorioGeral.instance().caracteristicas(new CaracteristicasPalete(textoChapatex.isEmpty() ? 0 : Integer.parseInt(textoChapatex), textoPBR1.isEmpty() ? 0 : Integer.parseInt(textoPBR1), textoPBR2.isEmpty() ? 0 : Integer.parseInt(textoPBR2)));

		dismiss();
	}
}
