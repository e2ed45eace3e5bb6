// Stands in for the kotlin-android-extensions synthetic properties of layout generic_dialog.
package kotlinx.android.synthetic.main.generic_dialog.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import evmevo.wms.ambev.R

/**
 * Each property calls findViewById on the receiver at every access, searching it and its
 * descendants with no caching; a missing id fails the non-null type check with a
 * NullPointerException.
 */
val View.flGenericPickerContentContainer: FrameLayout get() = findViewById(R.id.flGenericPickerContentContainer)
val View.tvGenericDialogTitle: TextView get() = findViewById(R.id.tvGenericDialogTitle)
val View.tvGenericDialogContent: TextView get() = findViewById(R.id.tvGenericDialogContent)
val View.tvGenericDialogError: TextView get() = findViewById(R.id.tvGenericDialogError)
val View.ivGenericDialogHeader: ImageView get() = findViewById(R.id.ivGenericDialogHeader)
val View.ivGenericDialogHeaderIcon: ImageView get() = findViewById(R.id.ivGenericDialogHeaderIcon)
/**
 * The receiver must be the inflated dialog root or another view that contains these ids.
 */
val View.btGenericDialogCancel: Button get() = findViewById(R.id.btGenericDialogCancel)
val View.btGenericDialogConfirm: Button get() = findViewById(R.id.btGenericDialogConfirm)
val View.pbGenericDialogLoading: ProgressBar get() = findViewById(R.id.pbGenericDialogLoading)
