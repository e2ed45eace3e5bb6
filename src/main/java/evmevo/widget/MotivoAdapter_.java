/*
 * Subclass that supplies the context field of MotivoAdapter: each factory method and rebind stores
 * the given context and copies it into that field, which onCreateItemView uses to build rows. The
 * fragment passed to the second factory is only kept.
 */
package evmevo.widget;

import android.content.Context;

public final class MotivoAdapter_ extends MotivoAdapter {
    private Context context_;
    private Object rootFragment_;

    private MotivoAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private MotivoAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MotivoAdapter_ getInstance_(Context context) {
        return new MotivoAdapter_(context);
    }

    public static MotivoAdapter_ getInstance_(Context context, Object rootFragment) {
        return new MotivoAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
