/*
 * Shows modal alert dialogs (error, warning, question, information) on the activity held in the
 * activity field, and short toasts. Public overloads resolve resource ids and default labels
 * through activity.getString and pass everything to one of the private six-argument show methods.
 * Each of those calls prepareDialog to inflate the alert_dialog layout and bind the shared view
 * fields, fills the icon, title, message and buttons, then shows the dialog. The view fields are
 * rewritten by every prepareDialog call, so they always point at the most recently prepared
 * dialog. Each button dismisses the dialog, then notifies an optional Rx subscriber, then the
 * listener.
 */
package evmevo.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import evmevo.network.HttpStatus;
import evmevo.utils.ToastHB;
import evmevo.wms.ambev.R;

import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class SupportUI {

    /**
     * Must be set before any show method other than showToast runs, because resource lookups,
     * default labels and the dialog builder all dereference it.
     */
    SupportAppCompatActivityEx activity;

    /**
     * Views of the dialog last built by prepareDialog; the private show methods write into them
     * right after it returns and before show.
     */
    ImageView alertDialogIcon;
    Button alertDialogPositiveButton;
    Button alertDialogNegativeButton;
    Button alertDialogNeutralButton;
    TextView alertDialogMessage;
    TextView alertDialogTitle;

    public void showError(String message) {
        showError(null, message, null, null, null, null);
    }

    public void showError(String message, DialogInterface.OnClickListener listener) {
        showError(null, message, null, null, listener, null);
    }

    /**
     * A title id below 1 stands for no title, so the private showError falls back to the error
     * string; for example showError(0, id) gets the default error heading.
     */
    public void showError(int title, int message) {
        showError(title < 1 ? null : activity.getString(title), activity.getString(message), null, null, null, null);
    }

    public void showError(String message, String titlePositive, String titleNegative, DialogInterface.OnClickListener listener) {
        showError(null, message, titlePositive, titleNegative, listener, null);
    }

    public void showError(String message, String titlePositive, DialogInterface.OnClickListener listener) {
        showError(null, message, titlePositive, null, listener, null);
    }

    /**
     * Passes 0 as the title id, which the check above turns into the default error title.
     */
    public void showError(int message) {
        showError(0, message);
    }

    /**
     * The message is whatever HttpStatus.parse returns for the throwable; the title and single
     * button fall back to the error heading and OK.
     */
    public void showError(Throwable throwable) {
        showError(null, HttpStatus.parse(throwable), null, null, null, null);
    }

    /**
     * Message-only warning overloads fill in the platform OK string here, because the private
     * showWarning sets the positive text exactly as given.
     */
    public void showWarning(int message) {
        showWarning(null, activity.getString(message), activity.getString(android.R.string.ok), null, null, null);
    }

    public void showWarning(int message, int positive, DialogInterface.OnClickListener listener) {
        showWarning(null, activity.getString(message), activity.getString(positive), null, listener, null);
    }

    public void showWarning(int message, int titlePositive, int titleNegative, DialogInterface.OnClickListener listener) {
        showWarning(null, activity.getString(message), activity.getString(titlePositive), activity.getString(titleNegative), listener, null);
    }

    public void showWarning(String message) {
        showWarning(null, message, activity.getString(android.R.string.ok), null, null, null);
    }

    public void showWarning(String message, DialogInterface.OnClickListener listener) {
        showWarning(null, message, activity.getString(android.R.string.ok), null, listener, null);
    }

    public void showWarning(String message, String titlePositive, DialogInterface.OnClickListener listener) {
        showWarning(null, message, titlePositive, null, listener, null);
    }

    public void showWarning(String message, String titlePositive, String titleNegative, DialogInterface.OnClickListener listener) {
        showWarning(null, message, titlePositive, titleNegative, listener, null);
    }

    /**
     * Substitutes OK for a null positive label; a null negative label hides the negative button.
     */
    public void showWarning(String title, String message, String titlePositive, String titleNegative, DialogInterface.OnClickListener listener) {
        showWarning(title, message, Objects.isNull(titlePositive) ? activity.getString(android.R.string.ok) : titlePositive, titleNegative, listener, null);
    }

    public void showQuestion(int message, DialogInterface.OnClickListener listener) {
        showQuestion(activity.getString(message), listener);
    }

    /**
     * Defaults to the attention title with the sim and nao strings as positive and negative
     * labels; the listener tells them apart by BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public void showQuestion(String message, DialogInterface.OnClickListener listener) {
        showQuestion(activity.getString(R.string.attention), message, activity.getString(R.string.sim), activity.getString(R.string.nao), listener, null);
    }

    public void showQuestion(int title, int message, int titlePositive, int titleNegative, DialogInterface.OnClickListener listener) {
        showQuestion(activity.getString(title), activity.getString(message), activity.getString(titlePositive), activity.getString(titleNegative), listener, null);
    }

    public void showQuestion(int title, String message, int titlePositive, int titleNegative, DialogInterface.OnClickListener listener) {
        showQuestion(activity.getString(title), message, activity.getString(titlePositive), activity.getString(titleNegative), listener, null);
    }

    /**
     * Uses the passed context, not the activity field, so it works even when activity is unset;
     * the duration is always Toast.LENGTH_SHORT.
     */
    public void showToast(Context context, String title, String message, int icon, ToastHB.TipoToast kind) {
        new ToastHB(context, title, message, Toast.LENGTH_SHORT, kind).show();
    }

    public void showInformation(int message, DialogInterface.OnClickListener listener) {
        showInformation(null, activity.getString(message), null, listener, null);
    }

    public void showInformation(String message, DialogInterface.OnClickListener listener) {
        showInformation(null, message, null, listener, null);
    }

    /**
     * The timeout-aware listener is adapted by the second prepareDialog, so a button press reaches
     * onClickOrTimeout with false as its last argument.
     */
    public void showInformation(String message, OnClickOrTimeoutListener listener) {
        showInformation(null, message, null, listener, null);
    }

    /**
     * Inflates a fresh alert_dialog view and rebinds all six view fields to it. Cancel is off on
     * both builder and dialog, so back presses and outside touches do not close it, and the button
     * handlers here are the only code that calls the listener. The dialog is returned unshown so
     * callers can fill the fields first.
     */
    private AlertDialog prepareDialog(DialogInterface.OnClickListener listener, Subscriber<? super Void> subscriber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = View.inflate(activity, R.layout.alert_dialog, null);
        builder
                .setView(v)
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        alertDialogIcon = v.findViewById(R.id.icon);
        alertDialogPositiveButton = v.findViewById(R.id.positive_button);
        alertDialogNegativeButton = v.findViewById(R.id.negative_button);
        alertDialogNeutralButton = v.findViewById(R.id.neutral_button);
        alertDialogMessage = v.findViewById(R.id.message);
        alertDialogTitle = v.findViewById(R.id.title);

        dialog.setCancelable(false);
        // Dismiss the dialog when the subscriber unsubscribes
        if (subscriber != null) subscriber.add(Subscriptions.create(dialog::dismiss));
        // The neutral button starts hidden for every dialog kind, and no method in this class
        // makes it visible again.
        alertDialogNeutralButton.setVisibility(View.GONE);

        // Dismiss runs first so the dialog is gone before any callback; the subscriber then gets
        // one null item and completion, and the listener last receives the dialog and the button
        // constant.
        alertDialogPositiveButton.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (subscriber != null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
            if (listener != null) listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        });
        // Same sequence as the positive button; the subscriber gets the same null item either way,
        // so only the listener can tell which button was pressed.
        alertDialogNegativeButton.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (subscriber != null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
            if (listener != null) listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        });
        alertDialogNeutralButton.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (subscriber != null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
            if (listener != null) listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        });

        return dialog;
    }

    /**
     * Forwards dialog and button to onClickOrTimeout with false; the wrapper calls the listener
     * without a null check, so it must be non-null.
     */
    private AlertDialog prepareDialog(OnClickOrTimeoutListener listener, Subscriber<? super Void> subscriber) {
        return prepareDialog((dialog, which) -> listener.onClickOrTimeout(dialog, which, false), subscriber);
    }

    /**
     * Unlike warnings and errors, the negative button stays visible and takes the negative text as
     * given; a null positive becomes OK and a null title becomes the attention string.
     */
    private void showQuestion(String title, String message, String positive, String negative, DialogInterface.OnClickListener listener, Subscriber<? super Void> subscriber) {
        final AlertDialog dialog = prepareDialog(listener, subscriber);
        alertDialogIcon.setImageResource(R.drawable.ic_question);
        alertDialogNegativeButton.setText(negative);
        alertDialogPositiveButton.setText(Objects.isNull(positive) ? activity.getString(android.R.string.ok) : positive);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(Objects.isNull(title) ? activity.getString(R.string.attention) : title);

        dialog.show();
    }

    /**
     * A null negative label hides the negative button rather than showing it empty; the title
     * falls back to the warning string.
     */
    private void showWarning(String title, String message, String positive, String negative, DialogInterface.OnClickListener listener, Subscriber<? super Void> subscriber) {
        final AlertDialog dialog = prepareDialog(listener, subscriber);
        alertDialogIcon.setImageResource(R.drawable.ic_warning);
        if (Objects.nonNull(negative)) alertDialogNegativeButton.setText(negative);
        else alertDialogNegativeButton.setVisibility(View.GONE);
        alertDialogPositiveButton.setText(positive);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(Objects.isNull(title) ? activity.getString(R.string.warning) : title);

        dialog.show();
    }

    /**
     * Defaults the positive label to OK and the title to the error string, and hides the negative
     * button unless a label is given, so showError(message) shows a single OK button.
     */
    private void showError(String title, String message, String positive, String negative, DialogInterface.OnClickListener listener, Subscriber<? super Void> subscriber) {
        final AlertDialog dialog = prepareDialog(listener, subscriber);
        alertDialogIcon.setImageResource(R.drawable.ic_error);
        if (Objects.nonNull(negative)) alertDialogNegativeButton.setText(negative);
        else alertDialogNegativeButton.setVisibility(View.GONE);
        if (Objects.nonNull(positive)) alertDialogPositiveButton.setText(positive);
        else alertDialogPositiveButton.setText(activity.getString(android.R.string.ok));
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(Objects.isNull(title) ? activity.getString(R.string.error) : title);

        dialog.show();
    }

    /**
     * The negative button is always hidden, leaving one positive button labelled OK unless a label
     * is given.
     */
    private void showInformation(String title, String message, String positive, DialogInterface.OnClickListener listener, Subscriber<? super Void> subscriber) {
        final AlertDialog dialog = prepareDialog(listener, subscriber);
        alertDialogIcon.setImageResource(R.drawable.ic_information);
        alertDialogNegativeButton.setVisibility(View.GONE);
        alertDialogPositiveButton.setText(Objects.isNull(positive) ? activity.getString(android.R.string.ok) : positive);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(Objects.isNull(title) ? activity.getString(R.string.information) : title);

        dialog.show();
    }

    /**
     * Same layout as the overload above; only the listener type differs, adapted through the
     * second prepareDialog.
     */
    private void showInformation(String title, String message, String positive, OnClickOrTimeoutListener listener, Subscriber<? super Void> subscriber) {
        final AlertDialog dialog = prepareDialog(listener, subscriber);
        alertDialogIcon.setImageResource(R.drawable.ic_information);
        alertDialogNegativeButton.setVisibility(View.GONE);
        alertDialogPositiveButton.setText(Objects.isNull(positive) ? activity.getString(android.R.string.ok) : positive);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(Objects.isNull(title) ? activity.getString(R.string.information) : title);

        dialog.show();
    }
}
