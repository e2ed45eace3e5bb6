/*
 * List adapter for the current pallet's items: each row is an ItemView, reusing the recycled row
 * the list passes in, otherwise building a new ItemView_ with the injected context.
 */
package evmevo.wms.ambev.fechar.carga.t2p.itens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import evmevo.widget.ListViewAdapterBase;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Item;

@EBean
public class EscolherItemAdapter extends ListViewAdapterBase<Item, ItemView> {
    @RootContext Context context;

    @Override
    protected ItemView onCreateItemView(int index, View convertView, ViewGroup parent) {
        // A non-null convertView is cast to ItemView, so only ItemView rows may be recycled into
        // this list.
        return convertView == null ? ItemView_.build(context) : (ItemView) convertView;
    }
}
