package evmevo.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.lzyzsd.circleprogress.DonutProgress;

import evmevo.wms.ambev.R;

import java.security.InvalidParameterException;

import rx.functions.Action0;

/**
 * Classe para abstrair a exibição de mensagens de progresso para o usuário.
 * O fluxo normal de utilização é o seguinte:
 * 
 * 1. {@link #initialize(AppCompatActivity)} deve ser chamado na activity.
 * 2. {@link #show()} exibe a mensagem de progresso.
 * 3. Em seguida utilizar {@link #indeterminateProgress()} exibe um indicador circular,
 *    {@link #setProgress(String)} altera o texto ou {@link #setProgress(int)}
 *    exibe uma porcentagem de acordo com o valor configurado.
 * 4. {@link #hide()} deve ser chamado para indicar o fim do progresso.
 * 
 */
public class ProgressDialog2 extends DialogFragment {

	private static final String TAG = ProgressDialog2.class.getName();
	/**
	 * Static host shared by every call. initialize must run first, or each static method below
	 * fails on a null activity.
	 */
	private static AppCompatActivity activity;
	/**
	 * Whether progress is wanted: set by show, cleared by hide. A dialog whose add was still
	 * pending at hide closes itself when it starts.
	 */
	private static boolean shown;

	public static void initialize (AppCompatActivity activity) {
		ProgressDialog2.activity = activity;
	}

	public synchronized static void show () {
		FragmentManager fm = activity.getSupportFragmentManager();
		// Each call adds a new instance under the same tag. Repeated calls stack dialogs, and hide
		// dismisses every one of them.
		shown = true;
		new ProgressDialog2().show(fm, TAG);
	}

	public synchronized static void hide () {
		shown = false;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ProgressDialog2) {
				((DialogFragment) fragment).dismiss();
			}
		}
	}

	public synchronized static void indeterminateProgress() {
		// -1 means indeterminate. Empty text clears the label.
		ProgressDialog2.setProgress("", -1);
	}

	public synchronized static void indeterminateProgress(String text) {
		ProgressDialog2.setProgress(text, -1);
	}

	/**
	 * Accepts 0 and up. No upper bound is checked.
	 */
	public synchronized static void setProgress (int percent) {
		if (percent < 0) {
			throw new InvalidParameterException("Percent must be greater than -1");
		}

		// Null text keeps the current label.
		ProgressDialog2.setProgress(null, percent);
	}

	public synchronized static void setProgress (String text) {
		ProgressDialog2.setProgress(text, -1);
	}

	public synchronized static void setProgress (String text, int percent) {
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.TAG);

		// show commits asynchronously. An update made right after show, or after hide, may find no
		// fragment and is dropped.
		if (dialog == null) return;

		android.app.Dialog viewDialog = dialog.requireDialog();

		ProgressBar progressIndeterminate = viewDialog.findViewById(android.R.id.progress);
		DonutProgress progressDeterminate = viewDialog.findViewById(R.id.donut_progress);
		TextView textView = viewDialog.findViewById(android.R.id.text1);

		if (text != null) {
			textView.setText(text);
		}

		// Example: 40 hides the spinner and shows the donut at 40. -1 does the reverse. A value
		// below -1 shows the donut without updating it.
		progressIndeterminate.setVisibility(percent == -1 ? View.VISIBLE : View.INVISIBLE);
		progressDeterminate.setVisibility(percent == -1 ? View.INVISIBLE : View.VISIBLE);

		if (percent > -1) {
			progressDeterminate.setProgress(percent);
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Frameless translucent style. Not cancelable, so back and outside touches leave it open.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		setCancelable(false);
	}

	@Override
	public void onStart () {
		super.onStart();

		// hide ran before this instance was added.
		if (!shown) {
			dismiss();
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.progress2, container, false);

		// Impede que o diálogo seja cancelado pelo usuário.
		getDialog().setCancelable(false);
		getDialog().setOnCancelListener(null);
		return view;
	}

	/**
	 * The returned action runs show or hide when invoked, not at this call.
	 */
	public static Action0 showAsAction () {
		return ProgressDialog2::show;
	}

	public static Action0 hideAsAction () {
		return ProgressDialog2::hide;
	}

}
