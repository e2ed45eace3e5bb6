/*
 * Supplies the SessionManager binding by calling the module's provideSessionManager, and rejects a
 * null result with a NullPointerException.
 */
package evmevo.wms.architecture.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import evmevo.core.base.SessionManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final SessionModule module;

  public SessionModule_ProvideSessionManagerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    // Each call creates another SessionManager; DaggerBaseComponent keeps only one by wrapping
    // this factory in DoubleCheck.
    return provideSessionManager(module);
  }

  public static SessionModule_ProvideSessionManagerFactory create(SessionModule module) {
    return new SessionModule_ProvideSessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionManager());
  }
}
