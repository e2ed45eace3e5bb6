/*
 * Declares the application-wide objects that the injection graph exposes, built from the endpoint,
 * application and session modules and scoped to one instance per component.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Component;

import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.core.base.ApiEndpoint;
import evmevo.core.base.SessionManager;

import retrofit2.Retrofit;

@ApplicationScope
@Component(modules = {EndpointModule.class, BaseApplicationModule.class, SessionModule.class})
public interface BaseComponent {

    ApiEndpoint apiEndpoint();

    GsonBuilder gsonBuilder();

    Gson gson();

    Retrofit.Builder retrofitBuilder();

    // Returns the factory, not a Retrofit; call get() on it to obtain a Retrofit matching the
    // current base URL.
    IRetrofitFactory retrofit();

    SessionManager sessionManager();
}
