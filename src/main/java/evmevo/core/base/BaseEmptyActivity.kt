package evmevo.core.base

import android.os.Bundle
import evmevo.wms.ambev.R

abstract class BaseEmptyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.empty_activity_main)

        // Only changes to the support fragment manager's back stack update the Up button.
        supportFragmentManager.addOnBackStackChangedListener { checkShouldDisplayBackButton() }
    }

    /**
     * Method that should refresh this activity
     */
    fun restartActivity() {
        // Relaunching with the same intent re-applies its extras, such as THEME and
        // USE_ACCESSIBILITY.
        finish()
        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation restarts the activity instead of popping the back stack.
        restartActivity()
        return true
    }

    private fun checkShouldDisplayBackButton() {
        val shouldDisplayBackButton = supportFragmentManager.backStackEntryCount > 0
        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(shouldDisplayBackButton)
        }
    }

}
