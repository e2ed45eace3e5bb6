/*
 * Builds a SupportDialog bound to a Context through two static factories whose private
 * constructors store the context, optionally a root fragment, and call init_. init_ sets the
 * inherited activity field only for a SupportAppCompatActivityEx context. rebind swaps the context
 * and repeats the check, so dialogs show on the activity bound last.
 */
package evmevo.app;

import android.content.Context;
import android.util.Log;

public final class SupportDialog_ extends SupportDialog {
   private Context context_;
   private Object rootFragment_;

   private SupportDialog_(Context context) {
      this.context_ = context;
      this.init_();
   }

   private SupportDialog_(Context context, Object rootFragment) {
      this.context_ = context;
      this.rootFragment_ = rootFragment;
      this.init_();
   }

   public static SupportDialog_ getInstance_(Context context) {
      return new SupportDialog_(context);
   }

   public static SupportDialog_ getInstance_(Context context, Object rootFragment) {
      return new SupportDialog_(context, rootFragment);
   }

   private void init_() {
      if (this.context_ instanceof SupportAppCompatActivityEx) {
         // SupportDialog reads this field in every show method.
         this.activity = (SupportAppCompatActivityEx)this.context_;
      } else {
         // The field keeps its previous value after this warning. A null context reaches this
         // branch too and throws NullPointerException.
         Log.w("SupportDialog_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext SupportAppCompatActivityEx won't be populated");
      }

   }

   public void rebind(Context context) {
      this.context_ = context;
      this.init_();
   }
}
