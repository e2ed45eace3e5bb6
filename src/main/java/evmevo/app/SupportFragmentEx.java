package evmevo.app;

import android.util.Log;

import androidx.fragment.app.Fragment;

import evmevo.mvp.View;

import rx.functions.Action0;

/**
 * Classe base para os fragments de uma {@link SupportAppCompatActivityEx}.
 */
public class SupportFragmentEx<T extends SupportAppCompatActivityEx> extends Fragment implements View {

    /**
     * Unchecked cast to T. Null while detached, so the methods below need an attached fragment.
     */
    @SuppressWarnings("unchecked")
    public T activity () {
        return (T) getActivity();
    }

    public void back() {
        // Asynchronous, and does nothing when the back stack is empty.
        activity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public Action0 hideProgress () {
        Log.i("FragmentEx", "hideProgress");
        return activity().hideProgress();
    }

    @Override
    public Action0 showProgress () {
        Log.i("FragmentEx", "showProgress");
        return activity().showProgress();
    }

    /**
     * Tratamento do botão voltar pelo fragment.
     * @return <b>true</b> para que a <b>activity</b> execute o comportamento padrão do voltar;
     * por padrão retorna <b>false</b>.
     */
    public boolean onBackPressed () {
        return false;
    }
}
