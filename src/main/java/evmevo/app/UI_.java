/*
 * Creates UI objects tied to a context: each getInstance_ call builds a new one, and init_ sets
 * the inherited activity only when the context is an AppCompatActivityEx, otherwise logging a
 * warning. rebind swaps the context and reruns that check.
 */
package evmevo.app;

import android.content.Context;
import android.util.Log;

public final class UI_
        extends UI
{


    private Context context_;
    private Object rootFragment_;

    private UI_(Context context) {
        context_ = context;
        init_();
    }

    private UI_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static UI_ getInstance_(Context context) {
        return new UI_(context);
    }

    public static UI_ getInstance_(Context context, Object rootFragment) {
        return new UI_(context, rootFragment);
    }

    /**
     * A non-matching context leaves activity untouched: null for a new instance, the previous
     * activity after rebind.
     */
    private void init_() {
        if (context_ instanceof AppCompatActivityEx) {
            activity = ((AppCompatActivityEx)(context_));
        } else {
            Log.w("UI_", (("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext AppCompatActivityEx won't be populated"));
        }
    }
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
