/*
 * Supplies the ApiEndpoint binding by calling the module's providesApiEndpoint, and rejects a null
 * result with a NullPointerException.
 */
package evmevo.wms.architecture.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import evmevo.core.base.ApiEndpoint;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EndpointModule_ProvidesApiEndpointFactory implements Factory<ApiEndpoint> {
  private final EndpointModule module;

  public EndpointModule_ProvidesApiEndpointFactory(EndpointModule module) {
    this.module = module;
  }

  @Override
  public ApiEndpoint get() {
    // A new ApiEndpoint comes back on each call unless the caller caches this factory's output.
    return providesApiEndpoint(module);
  }

  public static EndpointModule_ProvidesApiEndpointFactory create(EndpointModule module) {
    return new EndpointModule_ProvidesApiEndpointFactory(module);
  }

  public static ApiEndpoint providesApiEndpoint(EndpointModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApiEndpoint());
  }
}
