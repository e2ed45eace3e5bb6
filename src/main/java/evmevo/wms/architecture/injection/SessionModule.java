/*
 * Injection module that supplies a new SessionManager, scoped so that a component keeps a single
 * instance.
 */
package evmevo.wms.architecture.injection;

import dagger.Module;
import dagger.Provides;

import evmevo.core.base.SessionManager;

@Module
public class SessionModule {

    @Provides @ApplicationScope
    public SessionManager provideSessionManager() {
        return new SessionManager();
    }
}
