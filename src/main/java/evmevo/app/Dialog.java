/*
 * Builds the app's modal alerts from the custom dialog layout in four kinds: question (no/yes),
 * warning and information (OK only), and error (cancel/retry). Each show method calls
 * prepareDialog, which inflates a fresh layout, stores its views in the fields, and wires every
 * button to dismiss and then report which button was pressed. The show method then fills those
 * views and shows the dialog. The activity field serves as context and string source, so it must
 * be set before any show call.
 */
package evmevo.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import evmevo.wms.ambev.R;

public class Dialog {
    AppCompatActivityEx activity;

    /**
     * Views of the most recently prepared dialog. Each prepareDialog call overwrites them, so they
     * are valid only for the dialog just built.
     */
    ImageView alertDialogIcon;
    Button alertDialogPositiveButton;
    Button alertDialogNegativeButton;
    Button alertDialogNeutralButton;
    TextView alertDialogMessage;
    TextView alertDialogTitle;

    private AlertDialog prepareDialog(final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final android.view.View layout = View.inflate(activity, R.layout.dialog, null);

        // Non-cancelable on both the builder and the created dialog: Back and outside taps do
        // nothing, so the buttons are the only way to close it.
        builder.setView(layout)
               .setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        alertDialogIcon = layout.findViewById(R.id.icon);
        alertDialogPositiveButton = layout.findViewById(R.id.positive_button);
        alertDialogNegativeButton = layout.findViewById(R.id.negative_button);
        alertDialogNeutralButton = layout.findViewById(R.id.neutral_button);
        alertDialogMessage = layout.findViewById(R.id.message);
        alertDialogTitle = layout.findViewById(R.id.title);

        alertDialog.setCancelable(false);

        // Hidden for every kind; none of the show methods makes it visible again.
        alertDialogNeutralButton.setVisibility(android.view.View.GONE);

        // Dismisses before calling the listener, so the listener sees a closed dialog and may open
        // another. With a null listener the button only closes the dialog.
        alertDialogPositiveButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
        });
        alertDialogNegativeButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
        });
        alertDialogNeutralButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEUTRAL);
        });

        return alertDialog;
    }

    public void showQuestionDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog alertDialog = prepareDialog(onClickListener);

        alertDialogIcon.setImageResource(R.drawable.ic_question);
        alertDialogNegativeButton.setText(R.string.nao);
        alertDialogPositiveButton.setText(R.string.sim);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(activity.getString(R.string.attention));

        alertDialog.show();
    }

    public void showWarningDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog alertDialog = prepareDialog(onClickListener);

        alertDialogIcon.setImageResource(R.drawable.ic_warning);
        // With the negative button gone, the listener can only receive BUTTON_POSITIVE.
        alertDialogNegativeButton.setVisibility(android.view.View.GONE);
        alertDialogPositiveButton.setText(android.R.string.ok);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(activity.getString(R.string.warning));

        alertDialog.show();
    }

    public void showErrorDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog alertDialog = prepareDialog(onClickListener);

        alertDialogIcon.setImageResource(R.drawable.ic_error);
        // Positive means retry and negative means cancel, so the listener tells them apart by
        // BUTTON_POSITIVE versus BUTTON_NEGATIVE.
        alertDialogNegativeButton.setText(R.string.cancelar);
        alertDialogPositiveButton.setText(R.string.tentar_novamente);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(activity.getString(R.string.error));

        alertDialog.show();
    }

    public void showInformationDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog alertDialog = prepareDialog(onClickListener);

        alertDialogIcon.setImageResource(R.drawable.ic_information);
        alertDialogNegativeButton.setVisibility(android.view.View.GONE);
        alertDialogPositiveButton.setText(android.R.string.ok);
        alertDialogMessage.setText(message);
        alertDialogTitle.setText(activity.getString(R.string.information));

        alertDialog.show();
    }

    /**
     * A null listener means OK only closes the dialog.
     */
    public void showWarningDialog(final String message) {
        showWarningDialog(message, null);
    }

    public void showInformationDialog(final String message) {
        showInformationDialog(message, null);
    }

}
