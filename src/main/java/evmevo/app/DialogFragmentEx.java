/*
 * Dialog fragment base that forwards progress display to its host AppCompatActivityEx, offers
 * chained setters for dismiss and cancel listeners, and shows or hides the soft keyboard. A cancel
 * sets a flag so the dismiss that follows does not also reach the dismiss listener, giving callers
 * one notification per close.
 */
package evmevo.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import evmevo.mvp.View;

import rx.functions.Action0;

public class DialogFragmentEx<T extends AppCompatActivityEx> extends DialogFragment
                                                             implements View {
    private android.content.DialogInterface.OnDismissListener dismissListener;
    private android.content.DialogInterface.OnCancelListener cancelListener;
    /**
     * Reset in onCreate, set in onCancel, and read by onDismiss.
     */
    private boolean cancelled;

    protected T activity() {
        return (T) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelled = false;
    }

    @Override
    public Action0 hideProgress() {
        return activity().hideProgress();
    }

    @Override
    public Action0 showProgress() {
        return activity().showProgress();
    }

    public DialogFragmentEx setDismissListener(
            final android.content.DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;

        return this;
    }

    public synchronized android.content.DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public DialogFragmentEx setCancelListener(
            final android.content.DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;

        return this;
    }

    public synchronized android.content.DialogInterface.OnCancelListener getCancelListener() {
        return this.cancelListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Skipped after a cancel, because cancelling also dismisses and the cancel listener has
        // already run.
        if (dismissListener != null && !cancelled)
            getDismissListener().onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;

        if (getCancelListener() != null)
            getCancelListener().onCancel(dialog);
    }

    public void cancel() {
        getDialog().cancel();
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it; the view normally needs focus for
     * the keyboard to appear.
     */
    public void showKeyboard(final EditText view) {
        final InputMethodManager imm =
                (InputMethodManager) activity().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the window token of this fragment's root view, so it throws if called before the view
     * is created or after it is destroyed.
     */
    public void hideKeyboard() {
        final InputMethodManager imm =
                (InputMethodManager) activity().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
