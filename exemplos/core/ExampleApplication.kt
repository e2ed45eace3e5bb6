// Example of the Kotlin core library (evmevo.core), the caller's part: the Application of an app
// built on it, which starts Koin with what the core bases inject or take (the "Debug" flag, Gson,
// ApiEndpoint, SessionManager, the Retrofit factory of BaseAbstractApplicationModule) and the
// example's repository and presenter. The launcher stand-in opens the example's TasksActivity:
// bash stubs/iniciar.sh 8113 sessao-1 core.TasksActivity core.ExampleApplication
package core

import android.content.pm.ApplicationInfo
import evmevo.core.BaseApplicationContext
import evmevo.core.base.ApiEndpoint
import evmevo.core.base.SessionManager
import evmevo.core.injection.BaseAbstractApplicationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

class ExampleApplication : BaseApplicationContext() {

    override fun initializeInjector() {
        startKoin {
            androidContext(this@ExampleApplication)
            modules(module {
                // A debug build reads the session from raw/session.json and answers from the mocks.
                single(named("Debug")) { applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 }
                single { BaseAbstractApplicationModule.providesGsonBuilder().create() }
                single { ApiEndpoint() }
                single { SessionManager() }
                single { BaseAbstractApplicationModule.provideRetrofit(get(), get(), BaseAbstractApplicationModule.provideRetrofitBuilder(get())) }
                factory { TaskRepository(get(), get(), this@ExampleApplication, get(named("Debug"))) }
                factory { TasksPresenter(get()) }
            })
        }
    }
}
