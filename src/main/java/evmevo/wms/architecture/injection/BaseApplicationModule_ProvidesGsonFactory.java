/*
 * Supplies the Gson binding: get() fetches a GsonBuilder from its provider and passes it to the
 * module, which creates the Gson.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseApplicationModule_ProvidesGsonFactory implements Factory<Gson> {
  private final BaseApplicationModule module;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  public BaseApplicationModule_ProvidesGsonFactory(BaseApplicationModule module,
      Provider<GsonBuilder> gsonBuilderProvider) {
    this.module = module;
    this.gsonBuilderProvider = gsonBuilderProvider;
  }

  @Override
  public Gson get() {
    // The builder is fetched before the module call, so the GsonBuilder binding is always resolved
    // first.
    return providesGson(module, gsonBuilderProvider.get());
  }

  public static BaseApplicationModule_ProvidesGsonFactory create(BaseApplicationModule module,
      Provider<GsonBuilder> gsonBuilderProvider) {
    return new BaseApplicationModule_ProvidesGsonFactory(module, gsonBuilderProvider);
  }

  public static Gson providesGson(BaseApplicationModule instance, GsonBuilder gsonBuilder) {
    // Throws a NullPointerException when the module returns null, rather than passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.providesGson(gsonBuilder));
  }
}
