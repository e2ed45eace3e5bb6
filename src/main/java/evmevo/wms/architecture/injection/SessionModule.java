package evmevo.wms.architecture.injection;

import dagger.Module;
import dagger.Provides;

@Module
public class SessionModule {

    /**
     * One SessionManager per component, shared by everything that injects it.
     */
    @Provides @ApplicationScope
    public SessionManager provideSessionManager() {
        return new SessionManager();
    }
}
