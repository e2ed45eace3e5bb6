/*
 * Supplies the GsonBuilder binding by calling the module's providesGsonBuilder, and fails with a
 * NullPointerException if that returns null.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseApplicationModule_ProvidesGsonBuilderFactory implements Factory<GsonBuilder> {
  private final BaseApplicationModule module;

  public BaseApplicationModule_ProvidesGsonBuilderFactory(BaseApplicationModule module) {
    this.module = module;
  }

  @Override
  public GsonBuilder get() {
    // Calls the module anew each time, so without outside caching every call yields a new builder.
    return providesGsonBuilder(module);
  }

  public static BaseApplicationModule_ProvidesGsonBuilderFactory create(
      BaseApplicationModule module) {
    return new BaseApplicationModule_ProvidesGsonBuilderFactory(module);
  }

  public static GsonBuilder providesGsonBuilder(BaseApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGsonBuilder());
  }
}
