/*
 * Builds a Dialog tied to a Context through two static factories whose private constructors store
 * the context, optionally a root fragment, and then call init_. init_ copies the context into the
 * inherited activity field only when it is an AppCompatActivityEx, otherwise it just logs a
 * warning. rebind swaps the context and runs the same check again.
 */
package evmevo.app;

import android.content.Context;
import android.util.Log;

public final class Dialog_ extends Dialog {
   private Context context_;
   private Object rootFragment_;

   private Dialog_(Context context) {
      this.context_ = context;
      this.init_();
   }

   private Dialog_(Context context, Object rootFragment) {
      this.context_ = context;
      this.rootFragment_ = rootFragment;
      this.init_();
   }

   public static Dialog_ getInstance_(Context context) {
      return new Dialog_(context);
   }

   public static Dialog_ getInstance_(Context context, Object rootFragment) {
      return new Dialog_(context, rootFragment);
   }

   private void init_() {
      if (this.context_ instanceof AppCompatActivityEx) {
         this.activity = (AppCompatActivityEx)this.context_;
      } else {
         // A failed check leaves activity unchanged, so rebinding to a non-activity context keeps
         // the earlier activity. A null context also lands here and throws NullPointerException on
         // getClass.
         Log.w("Dialog_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext AppCompatActivityEx won't be populated");
      }

   }

   public void rebind(Context context) {
      this.context_ = context;
      this.init_();
   }
}
