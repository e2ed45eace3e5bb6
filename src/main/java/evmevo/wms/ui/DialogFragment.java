/*
 * Extends the androidx dialog fragment so that cancel, dismiss and click events go to listeners
 * stored on the instance. onCancel and onDismiss are final: each calls the superclass first, then
 * the stored listener if one is set, and onCancel also sets cancelled. The click listener is
 * called only through performClick, with whatever which code the caller passes. onCreate fetches
 * the vibrator service for subclasses and resets cancelled.
 */
package evmevo.wms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;

public class DialogFragment extends androidx.fragment.app.DialogFragment
{

	// Controls.
	protected Vibrator vibe;

	// Variables.
	private DialogInterface.OnCancelListener  cancelListener;
	/**
	 * The listeners are plain fields, not saved state, so a fragment that the system re-creates
	 * starts with none.
	 */
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnClickListener   clickListener;

	// Properties.
	private boolean cancelled;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		this.cancelled = false;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if (dismissListener != null)
			dismissListener.onDismiss(dialog);
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		super.onCancel(dialog);
		this.cancelled = true;

		if (cancelListener != null)
			cancelListener.onCancel(dialog);
	}

	public void setOnCancelListener(final DialogInterface.OnCancelListener listener)
	{
		this.cancelListener = listener;
	}
	
	public void setOnDismissListener(final DialogInterface.OnDismissListener listener)
	{
		this.dismissListener = listener;
	}
	
	public void setOnClickListener(final DialogInterface.OnClickListener listener)
	{
		this.clickListener = listener;
	}

	/**
	 * One object fills all three slots; a later single setter replaces only its own slot.
	 */
	public void setOnDialogListener(final OnDialogListener listener)
	{
		this.setOnCancelListener(listener);
		this.setOnDismissListener(listener);
		this.setOnClickListener(listener);
	}

	public void performClick(final int which)
	{
		// Passes getDialog(), which is null when the fragment has no dialog.
		if (clickListener != null)
			clickListener.onClick(getDialog(), which);
	}

	public interface OnDialogListener extends DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnClickListener {}
}
