/*
 * Subclass of EscolherPaleteAdapter that fills its context field. Each getInstance_ call builds a
 * new adapter, and init_ copies the stored context into the inherited field. rebind swaps in
 * another context the same way.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import android.content.Context;

public final class EscolherPaleteAdapter_
    extends EscolherPaleteAdapter
{

    private Context context_;
    private Object rootFragment_;

    private EscolherPaleteAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private EscolherPaleteAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static EscolherPaleteAdapter_ getInstance_(Context context) {
        return new EscolherPaleteAdapter_(context);
    }

    public static EscolherPaleteAdapter_ getInstance_(Context context, Object rootFragment) {
        return new EscolherPaleteAdapter_(context, rootFragment);
    }

    private void init_() {
        // Copies into the field annotated with RootContext, which onCreateItemView uses to build
        // rows.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
