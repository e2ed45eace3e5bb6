/*
 * Creates SupportUI objects tied to a context: each getInstance_ call builds a new one, and init_
 * copies the context into the inherited activity field only when it is a
 * SupportAppCompatActivityEx, otherwise logging a warning. rebind swaps the context and repeats
 * that check.
 */
package evmevo.app;

import android.content.Context;
import android.util.Log;

public final class SupportUI_
        extends SupportUI
{


    private Context context_;
    private Object rootFragment_;

    private SupportUI_(Context context) {
        context_ = context;
        init_();
    }

    private SupportUI_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SupportUI_ getInstance_(Context context) {
        return new SupportUI_(context);
    }

    public static SupportUI_ getInstance_(Context context, Object rootFragment) {
        return new SupportUI_(context, rootFragment);
    }

    /**
     * A non-matching context leaves activity untouched: null for a new instance, the previous
     * activity after rebind.
     */
    private void init_() {
        if (context_ instanceof SupportAppCompatActivityEx) {
            activity = ((SupportAppCompatActivityEx)(context_));
        } else {
            Log.w("SupportUI_", (("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext SupportAppCompatActivityEx won't be populated"));
        }
    }
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
