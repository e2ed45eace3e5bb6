/*
 * Base fragment for an AppCompatActivityEx host, whose calls all pass through activity(), which
 * casts getActivity(). Progress, back navigation and keyboard calls therefore need the fragment
 * attached, since getActivity() is null otherwise. onBackPressed answers false unless a subclass
 * overrides it.
 */
package evmevo.app;

import android.app.Activity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import evmevo.mvp.View;

import rx.functions.Action0;

public class FragmentEx<T extends AppCompatActivityEx> extends Fragment implements evmevo.mvp.View {
    private static final String TAG = "FragmentEx";

    @SuppressWarnings("unchecked")
    public T activity() {
        return (T) getActivity();
    }

    public void back() {
        // popBackStack is asynchronous, and with an empty back stack it has no effect.
        activity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public Action0 hideProgress() {
        Log.i(TAG, "hideProgress");
        // Returns the host's Action0 instead of acting on it, so the caller decides when it runs.
        return activity().hideProgress();
    }

    @Override
    public Action0 showProgress() {
        Log.i(TAG, "showProgress");
        return activity().showProgress();
    }

    public void showKeyboard(EditText et){
        InputMethodManager imm = (InputMethodManager) activity().getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, which the system may ignore.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) activity().getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getView() is null before onCreateView and after onDestroyView, so calling this then
        // throws NullPointerException.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Tratamento do botão voltar pelo fragment.
     * @return <b>false</b> por padrão; subclasses podem sobrescrever conforme a implementação de cada <b>view</b>.
     */
    public boolean onBackPressed () {
        return false;
    }
}
