// Stands in for the kotlin-android-extensions synthetic properties of layout grid_status.
package kotlinx.android.synthetic.main.grid_status.view

import android.view.View
import evmevo.core.ui.RequestViewStatus
import evmevo.wms.ambev.R

val View.rvsGridStatus: RequestViewStatus get() = findViewById(R.id.rvsGridStatus)
