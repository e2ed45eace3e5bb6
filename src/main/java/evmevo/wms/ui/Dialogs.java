package evmevo.wms.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import evmevo.wms.system.GenericProcess;

/**
 * Closes the dialogs open in the running process (a Task calls it when its view goes away).
 */
public final class Dialogs {

    public static void dismiss() {
        for (Fragment fragment : GenericProcess.getInstance().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment)
                ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
