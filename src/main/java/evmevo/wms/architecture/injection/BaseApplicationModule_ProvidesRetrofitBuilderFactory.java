/*
 * Supplies the Retrofit.Builder binding by resolving Gson from its provider and handing it to the
 * module's providesRetrofitBuilder.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseApplicationModule_ProvidesRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final BaseApplicationModule module;

  private final Provider<Gson> gsonProvider;

  public BaseApplicationModule_ProvidesRetrofitBuilderFactory(BaseApplicationModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Gson is resolved on each call, and each call yields a new builder unless a caching provider
    // wraps this factory.
    return providesRetrofitBuilder(module, gsonProvider.get());
  }

  public static BaseApplicationModule_ProvidesRetrofitBuilderFactory create(
      BaseApplicationModule module, Provider<Gson> gsonProvider) {
    return new BaseApplicationModule_ProvidesRetrofitBuilderFactory(module, gsonProvider);
  }

  public static Retrofit.Builder providesRetrofitBuilder(BaseApplicationModule instance,
      Gson gson) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofitBuilder(gson));
  }
}
