/*
 * Supplies the IRetrofitFactory binding. get() first resolves the endpoint and the Retrofit
 * builder from their providers, then asks the module for the factory, and the static helper
 * rejects a null result.
 */
package evmevo.wms.architecture.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.core.base.ApiEndpoint;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseApplicationModule_ProvideRetrofitFactory implements Factory<IRetrofitFactory> {
  private final BaseApplicationModule module;

  private final Provider<ApiEndpoint> apiEndpointProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public BaseApplicationModule_ProvideRetrofitFactory(
      BaseApplicationModule module,
      Provider<ApiEndpoint> apiEndpointProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.apiEndpointProvider = apiEndpointProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IRetrofitFactory get() {
    // Both providers are queried on every call; any caching comes from whatever wraps this
    // factory.
    return provideRetrofit(module, apiEndpointProvider.get(), retrofitBuilderProvider.get());
  }

  public static BaseApplicationModule_ProvideRetrofitFactory create(
      BaseApplicationModule module,
      Provider<ApiEndpoint> apiEndpointProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // Takes providers rather than values, so the endpoint and builder are not resolved until get()
    // runs.
    return new BaseApplicationModule_ProvideRetrofitFactory(module, apiEndpointProvider, retrofitBuilderProvider);
  }

  public static IRetrofitFactory provideRetrofit(BaseApplicationModule instance,
      ApiEndpoint apiEndpoint, Retrofit.Builder builder) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // rather than passing the null on to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(apiEndpoint, builder));
  }
}
