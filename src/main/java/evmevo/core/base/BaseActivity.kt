/*
 * Abstract activity that runs each screen through a fixed startup. onCreate applies the app style,
 * has the subclass build its component from the application context, reads the theme and
 * accessibility flags from the launching intent's extras, and binds the view to its presenter
 * last. The theme is kept as a Long night-mode value and passed to the system UiModeManager only
 * when it differs from the current mode. Error dialogs and messages delegate to BaseCommonMethods
 * with this activity as the context.
 */
package evmevo.core.base

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import evmevo.core.BaseApplicationContext
import evmevo.core.event.TryAgain
import evmevo.core.model.ErrorMessageModel
import evmevo.wms.ambev.R
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BaseCommonMethods {

    /**
     * Set from the USE_ACCESSIBILITY boolean extra; stays false when that extra is absent.
     */
    protected var mUseAccessibility: Boolean = false
    /**
     * Night-mode value read from the THEME extra and converted to Int for
     * UiModeManager.setNightMode; defaults to 1.
     */
    protected var mSelectedTheme: Long = 1

    protected val mUIModeManager: UiModeManager by lazy { getSystemService(Context.UI_MODE_SERVICE) as UiModeManager }

    protected abstract fun onCreateComponent(applicationContext: BaseApplicationContext)

    /**
     * Sets view to use presenter on activity lifecycle
     */
    protected abstract fun setViewOnPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)

        // The component is built before the theme and accessibility steps, and setViewOnPresenter
        // runs only after all of them.
        onCreateComponent(BaseApplicationContext[this])

        setApplicationTheme()

        setAccessibilityConfiguration()

        setViewOnPresenter()
    }

    fun setAccessibilityConfiguration() {

        // The == true comparison turns a null intent or null extras into false instead of failing.
        val hasAccessibility = intent?.extras?.containsKey("USE_ACCESSIBILITY") == true
        if (hasAccessibility) {

            Timber.d("extras.getInt(USE_ACCESSIBILITY_KEY): ${intent?.extras?.getBoolean("USE_ACCESSIBILITY")}")

            val extras = intent?.extras

            mUseAccessibility = extras!!.getBoolean("USE_ACCESSIBILITY")
        }
    }

    private fun setApplicationTheme() {

        // Before Android M, setNightMode only takes effect while car or desk mode is on, so car
        // mode is enabled first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            uiModeManager.enableCarMode(UiModeManager.ENABLE_CAR_MODE_GO_CAR_HOME)
        }

        val extras = intent.extras
        if (extras != null && extras.containsKey("THEME")) {

            Timber.d("extras.getInt(THEME_BUNDLE_KEY): ${intent?.extras!!.getLong("THEME")}")

            mSelectedTheme = intent?.extras!!.getLong("THEME")

            val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

            Timber.i("Current nightMode: ${uiModeManager.nightMode}. Theme from the bundle: $mSelectedTheme")

            // setNightMode is called only on a change: a bundle value of 2 with a current mode of
            // 1 applies it, while 1 with 1 does nothing.
            if (uiModeManager.nightMode != mSelectedTheme.toInt()) {
                uiModeManager.setNightMode(mSelectedTheme.toInt())
            }
        }
    }

    /**
     * Method used to build a default error message using the [BaseCommonMethods.showDefaultErrorMessage] method
     * but automatically setting a context. This decreases the need of setting the context in every call
     */
    protected fun showDefaultErrorMessage(
        errorMessageModel: ErrorMessageModel,
        tryAgain: TryAgain? = null
    ): MaterialDialog {
        return this.showDefaultErrorMessage(this, errorMessageModel, tryAgain)
    }

    /**
     * Method used to get a default error message using the [BaseCommonMethods.getErrorMessage] method
     * but automatically setting a context. This decreases the need of setting the context in every call
     */
    protected fun getDefaultErrorMessage(errorMessageModel: ErrorMessageModel, defaultMessage: Int): String {
        return this.getErrorMessage(this, errorMessageModel, defaultMessage)
    }

    protected fun isTheme(theme: Long): Boolean {
        // The Long is truncated to Int before it is compared with the system night mode.
        return mUIModeManager.nightMode == theme.toInt()
    }

    protected fun setCurrentTheme(selectedTheme: Long) {

        Timber.i("Current nightMode: ${mUIModeManager.nightMode}. Theme from the bundle: $selectedTheme")

        // Same guard as setApplicationTheme, so setNightMode is skipped when the mode already
        // matches.
        if (!isTheme(selectedTheme)) {
            mUIModeManager.setNightMode(selectedTheme.toInt())
        }
    }
}
