/*
 * Uses the activity_main toolbar as the action bar and clears its built-in title, so titles appear
 * in the tvToolbarTitle text view instead. The up arrow pops the fragment back stack. A back-stack
 * listener shows the arrow only while entries remain.
 */
package evmevo.core.base

import android.os.Bundle
import android.widget.TextView
import evmevo.wms.ambev.R
import timber.log.Timber

abstract class BaseTitleLoggedActivity : BaseLoggedInActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.title = null

        // The up button follows the support fragment manager's back stack and shows only while
        // it has entries.
        supportFragmentManager.addOnBackStackChangedListener { checkShouldDisplayBackButton() }
    }

    override fun setTitle(titleId: Int) {
        // Resolves the resource and routes it to the private String overload rather than to
        // Activity's own title handling.
        setTitle(getString(titleId))
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvToolbarTitle)?.text = title
    }

    override fun onSupportNavigateUp(): Boolean {
        supportFragmentManager.popBackStack()
        return true
    }

    private fun checkShouldDisplayBackButton() {
        val shouldDisplayBackButton = supportFragmentManager.backStackEntryCount > 0
        Timber.i("shouldDisplayBackButton $shouldDisplayBackButton ")
        supportActionBar?.setDisplayHomeAsUpEnabled(shouldDisplayBackButton)
    }
}
