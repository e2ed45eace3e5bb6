/*
 * Subclass of EscolherTarefaView that wires it to AndroidAnnotations: it inflates the tarefa_view
 * layout, binds listaTarefas once the view exists and then calls onAfterViews. Binding follows the
 * fragment lifecycle: onCreate registers the fragment with its own OnViewChangedNotifier,
 * onViewCreated fires that notifier, and onDestroyView drops the view references. FragmentBuilder_
 * yields an instance carrying arguments.
 */
package evmevo.wms.ambev.fechar.carga.t2p.tarefa;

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

public final class EscolherTarefaView_
    extends EscolherTarefaView
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the base onCreate, so the registration
        // lands on this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored the root view, and again after onDestroyView.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates tarefa_view only when the base class supplies no view; attachToRoot is false
        // because the fragment manager adds the view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.tarefa_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and list references releases the old view hierarchy while the fragment
        // lives on; the next onViewCreated binds them afresh.
        contentView_ = null;
        listaTarefas = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EscolherTarefaView_.FragmentBuilder_ builder() {
        return new EscolherTarefaView_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    public<T extends Object> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding must come before onAfterViews, which uses listaTarefas at once.
        listaTarefas = hasViews.internalFindViewById(R.id.listaTarefas);
        onAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EscolherTarefaView_.FragmentBuilder_, EscolherTarefaView>
    {


        @Override
        public EscolherTarefaView build() {
            EscolherTarefaView_ fragment_ = new EscolherTarefaView_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
