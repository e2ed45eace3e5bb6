/*
 * Base DialogFragment for SupportAppCompatActivityEx hosts, forwarding progress calls to the host.
 * setDismissListener stores an optional listener and returns this so calls can chain. onDismiss
 * calls the listener after the framework's own onDismiss, but only while cancelled is false.
 * onCreate resets cancelled to false.
 */
package evmevo.app;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import evmevo.mvp.View;

import rx.functions.Action0;

public class SupportDialogFragmentEx<T extends SupportAppCompatActivityEx> extends DialogFragment implements View {

    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelled;

    @SuppressWarnings("unchecked")
    protected T activity() {

        return (T) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reset on every creation, including recreation from saved state.
        this.cancelled = false;
    }

    @Override
    public Action0 hideProgress() {

        return activity().hideProgress();
    }

    @Override
    public Action0 showProgress() {

        return activity().showProgress();
    }

    public SupportDialogFragmentEx<T> setDismissListener(DialogInterface.OnDismissListener dismissListener) {

        // The listener isn't saved with fragment state, so an instance recreated after a
        // configuration change has none.
        this.dismissListener = dismissListener;
        return this;
    }

    public synchronized DialogInterface.OnDismissListener getDismissListener() {

        return dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // The framework handling runs first, then the listener.
        super.onDismiss(dialog);

        if (dismissListener != null && !cancelled) {
            getDismissListener().onDismiss(dialog);
        }
    }
}
