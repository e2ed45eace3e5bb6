/*
 * Subclass of Processo, built on the AndroidAnnotations runtime, and the class its intent builder
 * starts. Before super.onCreate it reads the intent extras into the accessibility, server address,
 * theme and session fields and obtains the ui and dialog helpers. After that, setting the process
 * layout triggers onViewChanged, which binds the toolbar views and calls onAfterViews. It also
 * offers a class-keyed bean map and an IntentBuilder_ that writes the same extra keys this class
 * reads.
 */
package evmevo.wms.ambev.fechar.carga.t2p;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import evmevo.app.SupportDialog_;
import evmevo.app.SupportUI_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Processo_
    extends Processo
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Kept per instance, so the listener registered in init_ hears only about this activity's
     * content views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whatever notifier is current, so this one is swapped in first, and
        // the previous one is restored afterwards so that other code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass already sees serverUrl, the session and
        // the helpers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onAfterViews, which either finishes or shows the first
        // screen, runs only once the base setup is done.
        setContentView(R.layout.process);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.ui = SupportUI_.getInstance_(this, null);
        this.dialog = SupportDialog_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each later call rebinds the views and runs
        // onAfterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Processo_.IntentBuilder_ intent(Context context) {
        return new Processo_.IntentBuilder_(context);
    }

    public static Processo_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new Processo_.IntentBuilder_(fragment);
    }

    public static Processo_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new Processo_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        icone = hasViews.internalFindViewById(R.id.icone);
        projeto = hasViews.internalFindViewById(R.id.projeto);
        titulo = hasViews.internalFindViewById(R.id.titulo);
        onAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, nothing is changed, not even the session; with extras but no
        // session key, setSession is called with null.
        if (extras_!= null) {
            if (extras_.containsKey(USE_ACCESSIBILITY_EXTRA)) {
                this.useAccessibility = extras_.getBoolean(USE_ACCESSIBILITY_EXTRA);
            }
            if (extras_.containsKey(SERVER_URL_EXTRA)) {
                this.serverUrl = extras_.getString(SERVER_URL_EXTRA);
            }
            if (extras_.containsKey(TEMA_SELECIONADO_EXTRA)) {
                this.temaSelecionado = extras_.getInt(TEMA_SELECIONADO_EXTRA);
            }
            if (extras_.containsKey(SET_SESSION_EXTRA)) {
                setSession(extras_.getString(SET_SESSION_EXTRA));
            } else {
                setSession(null);
            }
        }
        // Called whether or not the intent had extras.
        onAfterExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent's extras overwrite the fields read at creation, but the views are
        // not rebound here.
        injectExtras_();
    }

    /**
     * Keys shared by IntentBuilder_ and injectExtras_; an intent built by hand must use these same
     * strings.
     */
    public static final String USE_ACCESSIBILITY_EXTRA = "USE_ACCESSIBILITY";
    public static final String SERVER_URL_EXTRA = "SERVER_URL";
    public static final String TEMA_SELECIONADO_EXTRA = "TEMA_SELECIONADO";
    public static final String SET_SESSION_EXTRA = "SESSION";

    /**
     * Builds the intent that starts Processo_; its typed setters put the extras that injectExtras_
     * reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<Processo_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Processo_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), Processo_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), Processo_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, then an Activity context,
            // so the result goes back to whichever one started the activity. The support fragment
            // call passes no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
        Define se os recursos de acessibilidade estao habilitados

        @param value true para habilitar
        @return o builder
        */
        public Processo_.IntentBuilder_ useAccessibility(boolean value) {
            return super.extra(USE_ACCESSIBILITY_EXTRA ,value);
        }

        /**
        Define a url do servidor de onde ira obter os dados.

        @param serverUrl url do servidor
        @return o builder
        */
        public Processo_.IntentBuilder_ serverUrl(String serverUrl) {
            return super.extra(SERVER_URL_EXTRA ,serverUrl);
        }

        /**
        Tema selecionado no inicio do processo

        */
        public Processo_.IntentBuilder_ temaSelecionado(int temaSelecionado) {
            return super.extra(TEMA_SELECIONADO_EXTRA ,temaSelecionado);
        }

        /**
        Define sessao de trabalho

        @param value session
        @return o builder
        */
        public Processo_.IntentBuilder_ setSession(String value) {
            // Stored under the SESSION key, which injectExtras_ passes to setSession on arrival.
            return super.extra(SET_SESSION_EXTRA ,value);
        }

    }

}
