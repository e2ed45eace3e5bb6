/*
 * Base fragment for screens hosted by a GenericProcess activity. Each onStart caches the host's UI
 * object in ui, and onDestroyView closes any open dialog before tearing the view down and logging
 * through TheLog. The helpers route back presses, keyboard show and hide, and progress display to
 * the host, looking it up again on each call.
 */
package evmevo.wms.system;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import evmevo.wms.ui.Dialogs;
import evmevo.app.UI;

import rx.functions.Action0;

public abstract class Task extends Fragment implements Comparable< Task > {

    protected UI ui;

    public Task() {
    }


    abstract protected Task newInstance( Bundle parameters );


    @Override
    public void onAttach( Context context ) {

        super.onAttach( context );
        TheLog.d( getClass().getName(), "onAttach" );

    }

    public void back() {
        getProcess().onBackPressed();
    }


    public GenericProcess getProcess() {

        FragmentActivity activity = getActivity();

        // Returns null when the fragment is detached or hosted by another kind of activity.
        if ( activity instanceof GenericProcess ) {
            return ( (GenericProcess) activity );
        }

        return null;
    }


    @Override
    public void onStart() {

        super.onStart();

        // ui stays null until the first onStart and is refreshed on every later start.
        ui = getProcess().getUI();
    }


    @Override
    public void onDestroyView() {

        try {
            // A failed dismissal is only printed, so it cannot stop the view from being destroyed.
            Dialogs.dismiss();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        super.onDestroyView();
        TheLog.d( getClass().getName(), "onDestroyView" );
    }


    @Override
    public int compareTo( Task another ) {
        // Ordering uses the fully qualified class name, so two instances of the same subclass
        // compare as equal.
        return getClass().getName().compareTo( another.getClass().getName() );
    }

    /**
     * Esconde o teclado.
     */
    public void hideKeyboard() {
        GenericProcess    activity           = getProcess();
        InputMethodManager manager            = (InputMethodManager) activity.getApplicationContext().
                                                                              getSystemService( Context.INPUT_METHOD_SERVICE );
        View               focusedViewOnView  = getView();
        // getView must be non-null here, so this works only while the fragment's view exists.
        manager.hideSoftInputFromWindow( focusedViewOnView.getWindowToken(), 0 );
    }

    public boolean onBackPressed() {
        return false;
    }


    /**
     * Chama o teclado pedindo foco para um determinado componente da tela.
     */
    public void showKeyboard( EditText editText ) {
        GenericProcess    activity    = getProcess();
        InputMethodManager manager     = (InputMethodManager)
            activity.getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE );

        manager.showSoftInput( editText, InputMethodManager.SHOW_IMPLICIT );
    }

    
    public Action0 showAsAction() {
        // The host is looked up when the action runs, not when it is created, so it uses whatever
        // activity holds the fragment at that moment.
        return () -> getProcess().getUI().showProgress();
    }

    public Action0 hideAsAction() {
        return () -> getProcess().getUI().hideProgress();
    }
}
