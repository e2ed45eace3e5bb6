/*
 * Injection module that supplies a new ApiEndpoint, scoped so that a component keeps a single one.
 */
package evmevo.wms.architecture.injection;

import dagger.Module;
import dagger.Provides;

import evmevo.core.base.ApiEndpoint;

@Module
public class EndpointModule {

    @Provides @ApplicationScope
    public ApiEndpoint providesApiEndpoint() {
        return new ApiEndpoint();
    }
}
