/*
 * Base Application whose onCreate runs the overridable initializeInjector hook, empty here, so
 * subclasses can build their dependency graph at startup.
 */
package evmevo.core

import android.app.Application
import android.content.Context
import evmevo.core.util.DeveloperUtils

/**
 * custom application context to inject the dependency graph
 */
abstract class BaseApplicationContext : Application() {

    override fun onCreate() {
        super.onCreate()
        this.initializeInjector()
    }

    open fun initializeInjector() {

    }

    open fun setDeveloperLogging(isDebugMode: Boolean)  {
        DeveloperUtils.enableDeveloperLogging = isDebugMode
    }

    companion object {
        operator fun get(context: Context): BaseApplicationContext {
            // Throws ClassCastException unless the app's Application class extends this one.
            return context.applicationContext as BaseApplicationContext
        }
    }
}
