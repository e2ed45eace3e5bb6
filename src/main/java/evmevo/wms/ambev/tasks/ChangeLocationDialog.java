/*
 * Modal dialog that lets the user edit a location code, prefilled with the current target. show
 * stores the target and listener before the fragment is shown, so initialize, called from
 * onCreateDialog, finds the prefill value. Confirm copies the edited text into targetLocation,
 * while cancel only raises a flag. onDismiss calls the listener only when not cancelled, and the
 * listener then reads the confirmed code through getLocationCode.
 */
package evmevo.wms.ambev.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import evmevo.wms.ambev.R;

public class ChangeLocationDialog extends DialogFragment implements View.OnClickListener {

  private EditText   editLocationCode;
  private ImageView  buttonConfirm;
  private ImageView  buttonCancel;
  private Listener   listener;
  private String     targetLocation;
  private Context    context;
  /**
   * Tells onDismiss whether the cancel button closed the dialog; reset on every resume so a
   * reshown dialog starts uncancelled.
   */
  private boolean    cancelled;
  private static final int layoutId = R.layout.change_location;

  public interface Listener {
    void onDialogDismiss(ChangeLocationDialog dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater      inflater = getActivity().getLayoutInflater();
    View                view     = inflater.inflate(layoutId, null);
    builder.setView(view);
    builder.setTitle("Especifique o novo endereço");
    initialize(view);
    Dialog dialog = builder.create();
    // Back presses and outside touches cannot close the dialog, so only the two buttons end it.
    setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    cancelled = false;
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Forces the soft keyboard open so the code can be typed as soon as the dialog appears.
    imm.showSoftInput(editLocationCode, InputMethodManager.SHOW_FORCED);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (!cancelled && listener != null) {
      listener.onDialogDismiss(this);
    }
  }

  public void show(FragmentManager fragmentManager, String tag, String targetLocation, Listener listener) {
    this.targetLocation = targetLocation;
    this.setListener(listener);
    super.show(fragmentManager, tag);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  private void initialize(View view) {
    editLocationCode = view.findViewById(R.id.location_code);
    buttonCancel = view.findViewById(R.id.button_cancel);
    buttonConfirm = view.findViewById(R.id.button_confirm);
    buttonCancel.setOnClickListener(this);
    buttonConfirm.setOnClickListener(this);
    editLocationCode.setText(targetLocation);
  }

  @Override
  public void onClick(View view) {
    // Only the two buttons register this listener, so any view other than confirm is the cancel
    // button.
    if (view == buttonConfirm) {
      targetLocation = editLocationCode.getText().toString();
    }
    else {
      cancelled = true;
    }
    dismiss();
  }

  public String getLocationCode() {
    return targetLocation;
  }
}
