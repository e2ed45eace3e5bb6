/*
 * Subclass of EscolherItemAdapter that supplies its Context. Each factory stores the given
 * Context, plus the root fragment when one is passed, and init_ copies the Context into the
 * inherited context field that row creation reads.
 */
package evmevo.wms.ambev.fechar.carga.t2p.itens;

import android.content.Context;

public final class EscolherItemAdapter_
    extends EscolherItemAdapter
{

    private Context context_;
    private Object rootFragment_;

    private EscolherItemAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private EscolherItemAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static EscolherItemAdapter_ getInstance_(Context context) {
        return new EscolherItemAdapter_(context);
    }

    public static EscolherItemAdapter_ getInstance_(Context context, Object rootFragment) {
        return new EscolherItemAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Use this when the hosting Context changes; the stored root fragment is kept as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
