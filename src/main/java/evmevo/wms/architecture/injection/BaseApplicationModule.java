/*
 * Injection module that supplies the Gson builder, Gson, Retrofit builder and Retrofit factory by
 * delegating to the BaseAbstractApplicationModule singleton. Each binding is application scoped,
 * so a component creates it once and then hands out the same instance.
 */
package evmevo.wms.architecture.injection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import evmevo.wms.architecture.repository.IRetrofitFactory;
import evmevo.core.base.ApiEndpoint;

import retrofit2.Retrofit;

@Module
public class BaseApplicationModule {

    @Provides @ApplicationScope
    public GsonBuilder providesGsonBuilder() {
        return BaseAbstractApplicationModule.getInstance().providesGsonBuilder();
    }

    @Provides @ApplicationScope
    public Gson providesGson(final GsonBuilder gsonBuilder) {
        return gsonBuilder.create();
    }

    @Provides @ApplicationScope
    public Retrofit.Builder providesRetrofitBuilder(final Gson gson) {
        return BaseAbstractApplicationModule.getInstance().provideRetrofitBuilder(gson);
    }

    @Provides @ApplicationScope
    public IRetrofitFactory provideRetrofit(final ApiEndpoint apiEndpoint, final Retrofit.Builder builder) {
        return BaseAbstractApplicationModule.getInstance().provideRetrofit(apiEndpoint, builder);
    }
}
