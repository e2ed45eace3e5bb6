/*
 * A numeric input view that keeps a nullable Int in sync with an EditText, clamps each change to
 * minValue..maxValue and steps it by one with the up and down arrows, repeating while an arrow is
 * held. The value setter and the text watcher would otherwise trigger each other, so two flags
 * break the loop: the setter disables the watcher while it writes text, and the watcher raises a
 * flag so the setter only stores the field. The value survives instance-state save and restore as
 * a string inside SavedState.
 */
package evmevo.core.ui.picker

import android.content.Context
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import evmevo.core.model.event.OnTextChangedListener
import evmevo.wms.ambev.R
import timber.log.Timber

class NumberPicker(context: Context, attrs: AttributeSet) : BasePicker(context, attrs) {

    companion object {
        /**
         * Delay in milliseconds between repeated steps while an arrow is long-pressed.
         */
        const val UPDATE_INTERVAL = 50L
    }

    // Set while the text watcher itself is updating the value, so the setter doesn't rewrite the text
    private var mIsOnTextChangeListener = false

    var value : Int? = null
        set(value) {
            field = value

            if(mIsOnTextChangeListener)
                return

            // The watcher is muted here so the setText below does not re-enter onTextChanged and
            // assign value again.
            mFireTextChangedListener = false
            setEditTextValueAndFocusAtEnd(value?.toString() ?: "")
            mFireTextChangedListener = true
        }

    private val mLongClickUpdaterHandler by lazy {
        Handler()
    }

    private var mFireTextChangedListener = true

    var minValue = Int.MIN_VALUE

    var maxValue = Int.MAX_VALUE

    var isLongPressEnabled = true
        set(value) {
            configureLongPress(value)
            field = value
        }

    /**
     * Takes a Long so a step past the Int range can be clamped before it wraps; with maxValue 10,
     * an input of 12 returns 10, and an up click at Int.MAX_VALUE computes 2147483648L and returns
     * maxValue.
     */
    private fun validateNewValue(value: Long) : Int {
        return if (value < minValue) {
            minValue
        } else if (value > maxValue) {
            maxValue
        } else {
            value.toInt()
        }
    }

    private fun setEditTextValueAndFocusAtEnd(stringValue: String) {
        Timber.i("setEditTextValueAndFocusAtEnd - Setting the value: $stringValue")
        findViewById<EditText>(R.id.etNumberPickerValue).setText(stringValue)
        findViewById<EditText>(R.id.etNumberPickerValue).setSelection(findViewById<EditText>(R.id.etNumberPickerValue).text.length)
    }

    init {
        Timber.i("Initializing the component")
        setEditTextValueAndFocusAtEnd(value?.toString() ?: "")
        findViewById<EditText>(R.id.etNumberPickerValue).inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<EditText>(R.id.etNumberPickerValue).addTextChangedListener(object: OnTextChangedListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(mIsOnTextChangeListener || !mFireTextChangedListener)
                    return

                // Empty text skips the whole block, so clearing the field leaves value at its
                // previous number.
                if(!s.isNullOrEmpty()) {
                    Timber.i("Changing the value using the textChanged listener: $s")
                    mIsOnTextChangeListener = true

                    // A lone minus sign cannot be parsed, so both the text and value are cleared
                    // to null.
                    if(s == "-") {
                        findViewById<EditText>(R.id.etNumberPickerValue).setText(null)
                        value = null
                    } else {
                        // Text that is not a Long, such as "1-2" or a number beyond the Long
                        // range, falls to the run block, which restores the text of the current
                        // value.
                        s?.toString()?.toLongOrNull()?.apply {
                            value = validateNewValue(s.toString().toLong())
                            // When clamping changed the number, the text is rewritten; with
                            // maxValue 100, typing "150" leaves value 100 and text "100", and the
                            // nested change is ignored because the flag is still set.
                            if (s.toString() != value.toString()) {
                                findViewById<EditText>(R.id.etNumberPickerValue).setText(value?.toString() ?: "")
                            }
                        } ?: run {
                            setEditTextValueAndFocusAtEnd(value?.toString() ?: "")
                        }
                    }

                    // The flag is cleared only after every nested setText above has run, so the
                    // watcher stays muted for all of them.
                    mIsOnTextChangeListener = false
                }
            }

        })

        findViewById<ImageView>(R.id.ivNumberPickerArrowUp).setOnClickListener {
            value = validateNewValue((value ?: 0) + 1L)
        }

        findViewById<ImageView>(R.id.ivNumberPickerArrowDown).setOnClickListener {
            value = validateNewValue((value ?: 0) - 1L)
        }

        // Wires the default long-press behaviour; assigning isLongPressEnabled later calls this
        // again to replace or remove the listeners.
        configureLongPress(isLongPressEnabled)
    }

    private fun configureLongPress(isLongPressEnabled: Boolean) {
        if(!isLongPressEnabled) {
            findViewById<ImageView>(R.id.ivNumberPickerArrowUp).setOnLongClickListener(null)
            findViewById<ImageView>(R.id.ivNumberPickerArrowDown).setOnLongClickListener(null)
            return
        }

        // Shared step for both arrows, which pass -1 or 1.
        val addToValue: (Int) -> Unit = { amountToAdd ->
            value = validateNewValue(((value ?: 0) + amountToAdd).toLong())
        }

        findViewById<ImageView>(R.id.ivNumberPickerArrowDown).setOnLongClickListener(LongClickListener(mLongClickUpdaterHandler, -1, addToValue))
        findViewById<ImageView>(R.id.ivNumberPickerArrowUp).setOnLongClickListener(LongClickListener(mLongClickUpdaterHandler, 1, addToValue))
    }

    // Repeats the callback every UPDATE_INTERVAL ms while the view is held down
    class LongClickListener(private val handler: Handler, private val amountToAdd: Int, private val callback: (amountToAdd: Int) -> Unit) : View.OnLongClickListener {
        /**
         * Reposts itself after each step, so stepping continues until removeCallbacks is called.
         */
        private val mUpdater = object : Runnable {
            override fun run() {
                Timber.i("Invoked the updater")
                callback(amountToAdd)
                handler.postDelayed(this, UPDATE_INTERVAL)
            }
        }

        override fun onLongClick(v: View?): Boolean {
            Timber.i("onLongClick - started the method")
            // The touch listener is installed on the first long press and stops the repeating
            // updater on release or cancel; it returns false so the view still handles the touch
            // normally.
            v?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    Timber.i("onLongClick - Canceled the updater")
                    handler.removeCallbacks(mUpdater)
                }
                false
            }

            handler.post(mUpdater)
            return false
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as SavedState?

        super.onRestoreInstanceState(savedState?.superState)

        Timber.i("RESTORING THE STATE ${savedState?.value}")

        if(savedState != null)
            // Assigned through the setter, so the EditText text is rebuilt from the restored
            // number.
            value = savedState.value
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val state = SavedState(superState!!)
        state.value = value
        Timber.i("SAVING THE STATE ${state.value}")
        return state
    }

    private class SavedState : View.BaseSavedState {

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            // The value is stored as a string so that null round-trips; a null string reads back
            // as a null value.
            value = parcel.readString()?.toInt()
        }

        internal var value: Int? = null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(value?.toString())
        }

        companion object {
            /**
             * Exposed as a static field because the Parcelable mechanism looks up CREATOR on the
             * class.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
