/*
 * Subclass of EscolherPaleteView that injects the adapter and binds the layout fields and click
 * handlers. onCreate registers this fragment with its own notifier and creates the adapter from
 * the activity. onCreateView inflates palete_view when the parent supplies no view. onViewCreated
 * fires the notifier, so onViewChanged looks up the nine views, attaches the three click listeners
 * and then calls onAfterViews. onDestroyView clears only the view references and keeps the
 * adapter.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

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

public final class EscolherPaleteView_
        extends EscolherPaleteView
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration in init_
        // goes to this fragment's own notifier. The previous notifier is restored after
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
        // The parent's view is used if it returns one. Otherwise palete_view is inflated without
        // attaching, since the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.palete_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled so no destroyed views stay referenced. The adapter field is
        // kept, and onAfterViews sets it on the new ListView.
        contentView_ = null;
        placaVeiculo = null;
        numeroDocumento = null;
        chapatex = null;
        pbr1 = null;
        pbr2 = null;
        listaTarefasDetalhes = null;
        botaoCancelar = null;
        botaoLacres = null;
        botaoConfirmar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, before any view exists, with the activity as context and this fragment
        // as root. Each onCreate builds a new adapter.
        adapter = EscolherPaleteAdapter_.getInstance_(getActivity(), this);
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
        // A lookup returns null when its id is absent from the layout.
        placaVeiculo = hasViews.internalFindViewById(R.id.placaVeiculo);
        numeroDocumento = hasViews.internalFindViewById(R.id.numeroDocumento);
        chapatex = hasViews.internalFindViewById(R.id.chapatex);
        pbr1 = hasViews.internalFindViewById(R.id.pbr1);
        pbr2 = hasViews.internalFindViewById(R.id.pbr2);
        listaTarefasDetalhes = hasViews.internalFindViewById(R.id.listaTarefasDetalhes);
        botaoCancelar = hasViews.internalFindViewById(R.id.botaoCancelar);
        botaoLacres = hasViews.internalFindViewById(R.id.botaoLacres);
        botaoConfirmar = hasViews.internalFindViewById(R.id.botaoConfirmar);
        // A listener is attached only when its button was found.
        if (botaoCancelar!= null) {
            botaoCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherPaleteView_.this.botaoCancelarClicked();
                }
            });
        }
        if (botaoLacres!= null) {
            botaoLacres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherPaleteView_.this.botaoLacresClicked();
                }
            });
        }
        if (botaoConfirmar!= null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherPaleteView_.this.botaoConfirmarClicked();
                }
            });
        }
        // Called last, so onAfterViews sees every field and the adapter already set.
        onAfterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EscolherPaleteView>
    {


        @Override
        public EscolherPaleteView build() {
            EscolherPaleteView_ fragment_ = new EscolherPaleteView_();
            // args is the Bundle that the FragmentBuilder base collects before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
