/*
 * Shows modal dialogs built from R.layout.dialog on the host activity. prepareDialog inflates the
 * layout, keeps its views in fields and wires each button to dismiss the dialog and then report
 * BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL to one shared callback. Each show method then
 * sets the icon, labels, message and title before showing. The view fields always point at the
 * most recently built dialog.
 */
package evmevo.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import evmevo.wms.ambev.R;

public class SupportDialog {

    /**
     * Assigned by SupportDialog_. Every show method needs it, both for the Builder and for
     * getString.
     */
    SupportAppCompatActivityEx activity;
    TextView alertDialogTitle;
    TextView alertDialogMessage;
    ImageView alertDialogIcon;
    Button alertDialogPositiveButton;
    Button alertDialogNeutralButton;
    Button alertDialogNegativeButton;

    private AlertDialog prepareDialog(final DialogInterface.OnClickListener buttonCallback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog, null);
        // Cancelable is switched off both here and on the built dialog, so back and outside
        // touches don't close it and only the buttons do.
        builder.setView(view).setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        alertDialogIcon = view.findViewById(R.id.icon);
        alertDialogPositiveButton = view.findViewById(R.id.positive_button);
        alertDialogNegativeButton = view.findViewById(R.id.negative_button);
        alertDialogNeutralButton = view.findViewById(R.id.neutral_button);

        alertDialogMessage = view.findViewById(R.id.message);
        alertDialogTitle = view.findViewById(R.id.title);

        alertDialog.setCancelable(false);

        // No show method makes the neutral button visible again, so none of them can report
        // BUTTON_NEUTRAL.
        this.alertDialogNeutralButton.setVisibility(View.GONE);
        this.alertDialogPositiveButton.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, and a null callback only closes
            // it.
            alertDialog.dismiss();
            if (buttonCallback != null) {
                buttonCallback.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        this.alertDialogNegativeButton.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (buttonCallback != null) {
                buttonCallback.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        this.alertDialogNeutralButton.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (buttonCallback != null) {
                buttonCallback.onClick(alertDialog, DialogInterface.BUTTON_NEUTRAL);
            }
        });

        return alertDialog;
    }

    public void showQuestionDialog(String message, final DialogInterface.OnClickListener buttonCallback) {

        AlertDialog alertDialog = prepareDialog(buttonCallback);

        alertDialogIcon.setImageResource(R.drawable.ic_question);
        alertDialogNegativeButton.setText(R.string.nao);
        alertDialogPositiveButton.setText(R.string.sim);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(activity.getString(R.string.attention));
        alertDialog.show();
    }

    public void showWarningDialog(String warning, final DialogInterface.OnClickListener buttonCallback) {

        AlertDialog alertDialog = prepareDialog(buttonCallback);

        alertDialogIcon.setImageResource(R.drawable.ic_warning);
        // Hiding the negative button leaves OK as the only button, so the callback only ever
        // receives BUTTON_POSITIVE.
        alertDialogNegativeButton.setVisibility(View.GONE);
        alertDialogPositiveButton.setText(android.R.string.ok);
        alertDialogMessage.setText(warning);
        alertDialogTitle.setText(activity.getString(R.string.warning));
        alertDialog.show();
    }

    public void showErrorDialog(String error, final DialogInterface.OnClickListener buttonCallback) {

        AlertDialog alertDialog = prepareDialog(buttonCallback);

        alertDialogIcon.setImageResource(R.drawable.ic_error);
        // Error dialogs show both buttons, with R.string.cancelar as negative and
        // R.string.tentar_novamente as positive.
        alertDialogNegativeButton.setText(R.string.cancelar);
        alertDialogPositiveButton.setText(R.string.tentar_novamente);
        alertDialogMessage.setText(error);
        alertDialogTitle.setText(activity.getString(R.string.error));
        alertDialog.show();
    }

    public void showInformationDialog(String information, final DialogInterface.OnClickListener buttonCallback) {

        AlertDialog alertDialog = prepareDialog(buttonCallback);

        alertDialogIcon.setImageResource(R.drawable.ic_information);
        alertDialogNegativeButton.setVisibility(View.GONE);
        alertDialogPositiveButton.setText(android.R.string.ok);
        alertDialogMessage.setText(information);
        alertDialogTitle.setText(activity.getString(R.string.information));
        alertDialog.show();
    }

    public void showWarningDialog(String warning) {

        // With a null callback, a click just closes the dialog.
        showWarningDialog(warning, null);
    }

    public void showInformationDialog(String information) {

        showInformationDialog(information, null);
    }
}
