/*
 * ListView adapter for Motivo items that reuses the recycled row when one is given and otherwise
 * builds a new MotivoView through MotivoView_.build.
 */
package evmevo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import evmevo.entities.Motivo;

@EBean
public class MotivoAdapter extends ListViewAdapterBase<Motivo, MotivoView> {

    @RootContext
    Context context;

    @Override
    protected MotivoView onCreateItemView(int position, View view, ViewGroup parent) {
        return view == null ? MotivoView_.build(context) : (MotivoView) view;
    }
}
