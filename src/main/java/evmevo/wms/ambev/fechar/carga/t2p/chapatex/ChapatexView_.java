/*
 * Binds ChapatexView to its layout through the androidannotations view-change notifier. onCreate
 * registers this fragment on its own notifier, and onCreateView keeps the inflated root.
 * onViewCreated fires the notifier, so onViewChanged looks up the five widgets, attaches the click
 * handlers and runs onAfterViews. onDestroyView clears those references until the next view is
 * built. Instances come from builder(), which also carries fragment arguments.
 */
package evmevo.wms.ambev.fechar.carga.t2p.chapatex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evmevo.wms.ambev.fechar.carga.t2p.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChapatexView_ extends ChapatexView implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed only around init_, so registerOnViewChangedListener
        // attaches this fragment to it. The previous notifier is restored afterwards, leaving the
        // static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup in that
        // window returns null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and widget references avoids holding a destroyed view. They are set
        // again when onViewChanged runs for the next view.
        contentView_ = null;
        chapatex = null;
        pbr1 = null;
        pbr2 = null;
        botaoVoltar = null;
        botaoConfirmar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChapatexView_.FragmentBuilder_ builder() {
        return new ChapatexView_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return(T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields null. Each click handler below is attached only when
        // its button was found.
        chapatex = hasViews.internalFindViewById(R.id.chapatex);
        pbr1 = hasViews.internalFindViewById(R.id.pbr1);
        pbr2 = hasViews.internalFindViewById(R.id.pbr2);
        botaoVoltar = hasViews.internalFindViewById(R.id.botaoVoltar);
        botaoConfirmar = hasViews.internalFindViewById(R.id.botaoConfirmar);
        if (botaoVoltar!= null) {
            botaoVoltar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapatexView_.this.botaoVoltarClicked();
                }
            });
        }
        if (botaoConfirmar!= null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapatexView_.this.botaoConfirmarClicked();
                }
            });
        }
        // Runs after all lookups, so the prefill in onAfterViews writes into the EditText fields
        // just bound.
        onAfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ChapatexView_.FragmentBuilder_, ChapatexView> {


        @Override
        public ChapatexView build() {
            // Builds this subclass rather than ChapatexView, so the view binding above is present.
            // args is the Bundle collected by FragmentBuilder.
            ChapatexView_ fragment_ = new ChapatexView_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
