/*
 * List row for one Item. It shows the code and description as "code - description", and the
 * quantity followed directly by the unit: a quantity of 12 with unit CX shows as 12CX.
 */
package evmevo.wms.ambev.fechar.carga.t2p.itens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import evmevo.widget.IBindable;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Item;

@SuppressLint("Registered")
@EViewGroup(R.layout.item_component)
public class ItemView extends RelativeLayout implements IBindable<Item> {

    @ViewById TextView descricaoItem;
    @ViewById TextView quantidadeItem;

    public ItemView(Context context) {
        super(context);
    }

    /**
     * descricaoItem and quantidadeItem must already be bound from item_component before the first
     * bind call.
     */
    @Override
    public void bind(Item item, int position) {
        descricaoItem.setText(String.format("%s - %s", item.getCodigoItem(), item.getDescricaoItem()));
        quantidadeItem.setText(String.format("%d%s", item.getQuantidade(), item.getUnidadeMedida()));
    }
}
