/*
 * Row view for one pallet that shows its bay, a description and a closed marker, and colors the
 * row by status. The adapter calls bind each time a row is shown, including reused rows.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import evmevo.widget.IBindable;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.palete_view_item)
public class PaleteView extends RelativeLayout implements IBindable<Palete> {
    @ViewById
    TextView descricaoBaia;
    @ViewById
    TextView descricaoItemPalete;
    @ViewById
    TextView paleteFechado;

    public PaleteView(Context context) {
        super(context);
    }

    @Override
    public void bind(Palete palete, int position) {
        descricaoBaia.setText(palete.getDescricaoBaia());

        // A closed pallet shows its first item's description, or the without_items text when the
        // item list is null or empty. An open pallet shows its own description.
        if (palete.isPaleteFechado()) {
            descricaoItemPalete.setText(palete.getItens() != null && !palete.getItens().isEmpty()
                    ? palete.getItens().get(0).getDescricaoItem()
                    : getContext().getString(R.string.without_items));
            paleteFechado.setVisibility(VISIBLE);
        } else {
            descricaoItemPalete.setText(palete.getDescricaoPalete());
            // INVISIBLE keeps the marker's space, so open and closed rows share the same layout.
            paleteFechado.setVisibility(INVISIBLE);
        }

        // Rows are reused, so both branches set a background, which replaces a recycled row's
        // previous color. CONFERIDO pallets get the verde_conferido color.
        setBackgroundColor(palete.getStatusPalete().equals(StatusPalete.CONFERIDO) ?
                ContextCompat.getColor(getContext(), R.color.verde_conferido):
                ContextCompat.getColor(getContext(), R.color.color_seventh_toolbar_background));
    }
}
