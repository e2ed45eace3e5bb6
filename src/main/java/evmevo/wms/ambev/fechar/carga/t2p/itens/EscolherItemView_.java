/*
 * Concrete subclass of EscolherItemView that does the wiring its annotations ask for. onCreate
 * registers the fragment as a view-change listener and creates the adapter. onCreateView keeps the
 * root view, inflating R.layout.item_view when the superclass returns none. onViewCreated then
 * notifies, so onViewChanged looks up each view by id, attaches the click handlers and calls
 * onAfterViews. onDestroyView drops the root and every view field, and instances are created
 * through builder().
 */
package evmevo.wms.ambev.fechar.carga.t2p.itens;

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

public final class EscolherItemView_
    extends EscolherItemView
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in while init_ runs, so
        // registerOnViewChangedListener lands on it; the previous notifier is put back after
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup in that window
        // leaves the field null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the annotated layout is inflated here without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.item_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        placaVeiculo = null;
        numeroDocumento = null;
        descricaoBaia = null;
        listaItens = null;
        botaoVoltar = null;
        botaoChapatex = null;
        botaoConfirmar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is bound to the hosting activity. Because this runs before super.onCreate,
        // the adapter exists before any view is built.
        adapter = EscolherItemAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged fires only after the root view exists, so internalFindViewById can resolve
        // its children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EscolherItemView_.FragmentBuilder_ builder() {
        return new EscolherItemView_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        placaVeiculo = hasViews.internalFindViewById(R.id.placaVeiculo);
        numeroDocumento = hasViews.internalFindViewById(R.id.numeroDocumento);
        descricaoBaia = hasViews.internalFindViewById(R.id.descricaoBaia);
        listaItens = hasViews.internalFindViewById(R.id.listaItens);
        botaoVoltar = hasViews.internalFindViewById(R.id.botaoVoltar);
        botaoChapatex = hasViews.internalFindViewById(R.id.botaoChapatex);
        botaoConfirmar = hasViews.internalFindViewById(R.id.botaoConfirmar);
        // Each listener is attached only when the layout contains that id; a missing button is
        // left without a handler.
        if (botaoVoltar!= null) {
            botaoVoltar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherItemView_.this.botaoVoltarClicked();
                }
            });
        }
        if (botaoConfirmar!= null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherItemView_.this.botaoConfirmarClicked();
                }
            });
        }
        if (botaoChapatex!= null) {
            botaoChapatex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EscolherItemView_.this.botaoChapatexClicked();
                }
            });
        }
        // onAfterViews runs last, after every field is bound, because it reads listaItens and the
        // text views.
        onAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EscolherItemView_.FragmentBuilder_, EscolherItemView>
    {


        @Override
        public EscolherItemView build() {
            EscolherItemView_ fragment_ = new EscolherItemView_();
            // args is the bundle collected by FragmentBuilder, and it becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
