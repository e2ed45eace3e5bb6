// Example of the Kotlin core library (evmevo.core), the caller's part: the logged-in screen, a
// BaseTitleLoggedActivity given its Gson, ApiEndpoint and SessionManager by Koin, showing the
// TasksFragment under the toolbar.
package core

import android.os.Bundle
import com.google.gson.Gson
import evmevo.core.BaseApplicationContext
import evmevo.core.base.ApiEndpoint
import evmevo.core.base.BaseTitleLoggedActivity
import evmevo.core.base.SessionManager
import evmevo.wms.ambev.R
import org.koin.android.ext.android.inject

class TasksActivity : BaseTitleLoggedActivity() {

    override val apiEndpoint: ApiEndpoint by inject()
    override val gson: Gson by inject()
    override val sessionManager: SessionManager by inject()

    override fun onCreateComponent(applicationContext: BaseApplicationContext) {}

    override fun setViewOnPresenter() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.app_name)
        if (!isFinishing && savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.flContainer, TasksFragment()).commit()
    }
}
