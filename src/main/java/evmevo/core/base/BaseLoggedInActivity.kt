package evmevo.core.base

import android.os.Bundle
import androidx.annotation.RawRes
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import evmevo.core.event.InvalidSessionEvent
import evmevo.core.model.SessionModel
import evmevo.core.util.IOUtils
import evmevo.wms.ambev.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import timber.log.Timber
import java.io.IOException

/**
 * Base activity for all the screens that interact with the user.
 */
abstract class BaseLoggedInActivity : BaseActivity() {

    /**
     * Returns the session object.
     *
     * @return the session object.
     */
    protected var session: SessionModel? = null
        private set

    /**
     * Returns the server URL.
     *
     * @return the server URL.
     */
    protected open var serverBaseUrl = "http://203.0.113.10:8001"

    @get:RawRes
    protected open val sessionFakeJsonResId: Int
        get() = R.raw.session

    /**
     * Tells if the application is running on debug mode or not.
     *
     * @return True if the application is running on debug mode. Otherwise, false.
     */
    val isDebug: Boolean by inject(qualifier = named("Debug"))

    protected val debug: Boolean
        get() = isDebug

    abstract val apiEndpoint: ApiEndpoint

    abstract val gson: Gson

    abstract val sessionManager: SessionManager

    /**
     * Performs the object initialization.
     *
     * @param savedInstanceState The map containing the saved state that will be used to restore the
     * instance elements.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session = initSession()

        val loadedSession = session
        if (loadedSession != null) {
            extractParamsFromBundle(intent.extras)
            sessionManager.session = loadedSession
        } else {
            finish()
            return
        }

        apiEndpoint.baseUrl = serverBaseUrl
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handle the invalid session situation, showing the correspondent message to the user.
     *
     * @param invalidSessionEvent The event fired after an invalid session response received from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvalidSessionEvent(@Suppress("unused") invalidSessionEvent: InvalidSessionEvent) {
        Timber.i("Raised an invalid session event")
        showInvalidSessionMessage()
    }

    /**
     * Builds and show up the invalid session message
     */
    private fun showInvalidSessionMessage() {
        MaterialDialog.Builder(this).positiveText(R.string.close_application).title(R.string.attention).content(R.string.invalid_session_message).dismissListener { finish() }.build().show()
    }

    /**
     * Extracts the params contained on the [android.content.Intent.getExtras].
     *
     * @param extras The extras.
     */
    private fun extractParamsFromBundle(extras: Bundle?) {
        Timber.d("extractParamsFromBundle - extras: $extras")

        // Extracts the extra containing the server's url
        if (extras != null && extras.containsKey(SERVER_URL_BUNDLE_KEY)) {
            Timber.d("extras.getString(SERVER_URL_BUNDLE_KEY): " + extras.getString(SERVER_URL_BUNDLE_KEY))

            serverBaseUrl = extras.getString(SERVER_URL_BUNDLE_KEY)!!
        }
    }

    /**
     * Recover the session object passed through the `intent` object.
     *
     * @return The session object
     */
    private fun initSession(): SessionModel? {
        Timber.i("initSession - getDebug: " + debug)
        return if (debug) {
            try {
                val sessionJson = IOUtils.readFileContentAsString(this, sessionFakeJsonResId)

                gson.fromJson(sessionJson, SessionModel::class.java)
            } catch (e: IOException) {
                Timber.e(e, "An error occurred while tried to parse the session object")
                null
            }
        } else {
            val extras = intent.extras
            if (extras != null && extras.containsKey(SESSION_BUNDLE_KEY)) {
                val jsonSession = extras.getString(SESSION_BUNDLE_KEY)
                Timber.i("jsonSession received")

                gson.fromJson(jsonSession, SessionModel::class.java)
            } else {
                Timber.w("It was supposed to have a session here")
                null
            }
        }
    }

    companion object {
        /**
         * The session Bundle key used to pass the session object as a [Intent] extra parameter.
         */
        const val SESSION_BUNDLE_KEY = "SESSION"

        /**
         * The server's URL extra bundle parameter.
         */
        const val SERVER_URL_BUNDLE_KEY = "SERVER_URL"

        /**
         * Configures if the screen reader should be activated for the screen.
         */
        const val USE_ACCESSIBILITY_KEY = "USE_ACCESSIBILITY"

        /**
         * The application theme configuration.
         */
        const val THEME_BUNDLE_KEY = "THEME"
    }
}
