/*
 * List adapter that shows each Palete in a PaleteView. It reuses the recycled row when the list
 * supplies one and otherwise builds a new row from the injected context.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import evmevo.widget.ListViewAdapterBase;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class EscolherPaleteAdapter extends ListViewAdapterBase<Palete, PaleteView> {
    @RootContext
    Context context;

    @Override
    protected PaleteView onCreateItemView(int position, View convertView, ViewGroup parent)
    {
        // The cast relies on recycled rows having been created here, so each is a PaleteView.
        return (PaleteView) (convertView == null ? PaleteView_.build(context) : convertView);
    }
}
