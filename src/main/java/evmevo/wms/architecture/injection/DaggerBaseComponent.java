/*
 * Implements BaseComponent by wiring each module's factory into a chain of providers. The
 * GsonBuilder feeds Gson, Gson feeds the Retrofit builder, and the endpoint together with that
 * builder feeds the Retrofit factory, while the session manager stands alone. Each provider is
 * wrapped by DoubleCheck, so each object is created on its first request and the same instance is
 * returned afterwards. Instances come from builder() or create(), and either one supplies default
 * modules for any that were not given.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.core.base.ApiEndpoint;
import evmevo.core.base.SessionManager;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBaseComponent implements BaseComponent {
  private Provider<ApiEndpoint> providesApiEndpointProvider;

  private Provider<GsonBuilder> providesGsonBuilderProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  private Provider<IRetrofitFactory> provideRetrofitProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private final DaggerBaseComponent baseComponent = this;

  private DaggerBaseComponent(EndpointModule endpointModuleParam,
      BaseApplicationModule baseApplicationModuleParam, SessionModule sessionModuleParam) {
    // All providers are assigned before the constructor returns, so any accessor can be called as
    // soon as the component exists.
    initialize(endpointModuleParam, baseApplicationModuleParam, sessionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Shortcut for a builder with every module left at its default.
  public static BaseComponent create() {
    return new Builder().build();
  }

  // Order matters: each provider must be assigned before it is passed to a dependent factory. For
  // example, moving the Gson line above the GsonBuilder line would hand a null provider to the
  // Gson factory.
  private void initialize(final EndpointModule endpointModuleParam,
      final BaseApplicationModule baseApplicationModuleParam, final SessionModule 
      sessionModuleParam) {
    // DoubleCheck caches the first value produced, so one ApiEndpoint is built, and the Retrofit
    // factory sees the same endpoint that apiEndpoint() returns.
    this.providesApiEndpointProvider = DoubleCheck.provider(EndpointModule_ProvidesApiEndpointFactory.create(endpointModuleParam));
    this.providesGsonBuilderProvider = DoubleCheck.provider(BaseApplicationModule_ProvidesGsonBuilderFactory.create(baseApplicationModuleParam));
    this.providesGsonProvider = DoubleCheck.provider(BaseApplicationModule_ProvidesGsonFactory.create(baseApplicationModuleParam, providesGsonBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(BaseApplicationModule_ProvidesRetrofitBuilderFactory.create(baseApplicationModuleParam, providesGsonProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(BaseApplicationModule_ProvideRetrofitFactory.create(baseApplicationModuleParam, providesApiEndpointProvider, providesRetrofitBuilderProvider));
    this.provideSessionManagerProvider = DoubleCheck.provider(SessionModule_ProvideSessionManagerFactory.create(sessionModuleParam));
  }

  @Override
  public ApiEndpoint apiEndpoint() {
    return providesApiEndpointProvider.get();
  }

  @Override
  public GsonBuilder gsonBuilder() {
    return providesGsonBuilderProvider.get();
  }

  @Override
  public Gson gson() {
    return providesGsonProvider.get();
  }

  @Override
  public Retrofit.Builder retrofitBuilder() {
    return providesRetrofitBuilderProvider.get();
  }

  @Override
  public IRetrofitFactory retrofit() {
    // Returns the same IRetrofitFactory every time, and that factory in turn caches its Retrofit.
    return provideRetrofitProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  public static final class Builder {
    private EndpointModule endpointModule;

    private BaseApplicationModule baseApplicationModule;

    private SessionModule sessionModule;

    private Builder() {
    }

    /**
     * Passing null throws at once rather than falling back to the default module.
     */
    public Builder endpointModule(EndpointModule endpointModule) {
      this.endpointModule = Preconditions.checkNotNull(endpointModule);
      return this;
    }

    public Builder baseApplicationModule(BaseApplicationModule baseApplicationModule) {
      this.baseApplicationModule = Preconditions.checkNotNull(baseApplicationModule);
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    /**
     * Any module not set through the builder is replaced by a new default instance, so build()
     * works even when no setter was called.
     */
    public BaseComponent build() {
      if (endpointModule == null) {
        this.endpointModule = new EndpointModule();
      }
      if (baseApplicationModule == null) {
        this.baseApplicationModule = new BaseApplicationModule();
      }
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      return new DaggerBaseComponent(endpointModule, baseApplicationModule, sessionModule);
    }
  }
}
