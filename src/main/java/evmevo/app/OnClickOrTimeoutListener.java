/*
 * Single-method callback taking a dialog, an int button code and a timeout flag.
 */
package evmevo.app;

import android.content.DialogInterface;

public interface OnClickOrTimeoutListener {

	void onClickOrTimeout(DialogInterface dialog, int which, boolean timeout);

}
