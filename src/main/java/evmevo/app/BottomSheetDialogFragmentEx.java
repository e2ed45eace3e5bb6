/*
 * Bottom-sheet dialog fragment base that forwards progress display to its host
 * AppCompatActivityEx. Callers attach dismiss, cancel and click listeners through chained setters.
 * A cancel marks the fragment as cancelled, so the dismiss that follows does not also reach the
 * dismiss listener; callers hear either cancel or dismiss, not both. The supplied sheet callback
 * cancels the dialog when the sheet is swiped hidden.
 */
package evmevo.app;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import evmevo.mvp.View;

import rx.functions.Action0;

public class BottomSheetDialogFragmentEx<T extends AppCompatActivityEx> extends BottomSheetDialogFragment
                                                                       implements View {
    private android.content.DialogInterface.OnDismissListener dismissListener;
    private android.content.DialogInterface.OnCancelListener cancelListener;
    private android.content.DialogInterface.OnClickListener clickListener;
    /**
     * Set by onCancel and reset only in onCreate; onDismiss uses it to decide whether to notify
     * the dismiss listener.
     */
    private boolean cancelled;

    /**
     * Not attached in this class. Once registered on the sheet's behavior, hiding the sheet
     * cancels the dialog through voltar, which fires the cancel listener.
     */
    protected BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull android.view.View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                voltar();
            }
        }

        @Override
        public void onSlide(@NonNull android.view.View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Unchecked cast to the type parameter. It returns null while detached, so the progress
     * methods need an attached host.
     */
    public T activity() {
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

    public BottomSheetDialogFragmentEx setClickListener(
            final android.content.DialogInterface.OnClickListener listener) {
        this.clickListener = listener;

        return this;
    }

    public synchronized android.content.DialogInterface.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public BottomSheetDialogFragmentEx setDismissListener(
            final android.content.DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;

        return this;
    }

    public synchronized android.content.DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public BottomSheetDialogFragmentEx setCancelListener(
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

        // Skipped after a cancel: cancelling a dialog also dismisses it, and the cancel listener
        // has already been told.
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

    public void voltar() {
        cancel();
    }

    /**
     * getDialog returns null before the dialog is created or after it is destroyed, so call this
     * only while the sheet is showing.
     */
    public void cancel() {
        getDialog().cancel();
    }
}
