/*
 * Subclass of InserirKmView that binds its annotated fields and click handlers through the
 * AndroidAnnotations view-change notifier. onCreate registers this fragment with its own notifier.
 * onCreateView inflates mileage_view when the parent supplies no view. onViewCreated fires the
 * notifier, so onViewChanged looks up the views, attaches both click listeners and then calls
 * onAfterViews. onDestroyView drops the view references, and instances come from the nested
 * builder.
 */
package evmevo.wms.ambev.fechar.carga.t2p.mileage;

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

public final class InserirKmView_
        extends InserirKmView
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration in init_
        // goes to this fragment's own notifier. The previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // at those times.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise mileage_view is inflated without
        // attaching, since the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mileage_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these keeps no references to destroyed views. onViewChanged fills them again
        // when a new view is created.
        contentView_ = null;
        mileage = null;
        botaoVoltar = null;
        botaoConfirmar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only once the view exists, so the lookups in onViewChanged can find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored. The cast is unchecked.
        return ((T)beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mileage = hasViews.internalFindViewById(R.id.mileage);
        botaoVoltar = hasViews.internalFindViewById(R.id.botaoVoltar);
        botaoConfirmar = hasViews.internalFindViewById(R.id.botaoConfirmar);
        // A listener is attached only when its view was found in the layout.
        if (botaoVoltar!= null) {
            botaoVoltar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InserirKmView_.this.botaoVoltarClicked();
                }
            });
        }
        if (botaoConfirmar!= null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InserirKmView_.this.botaoConfirmarClicked();
                }
            });
        }
        // Called last, so onAfterViews runs with every field already bound.
        onAfterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InserirKmView>
    {


        @Override
        public InserirKmView build() {
            InserirKmView_ fragment_ = new InserirKmView_();
            // args is the Bundle that the FragmentBuilder base collects before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
