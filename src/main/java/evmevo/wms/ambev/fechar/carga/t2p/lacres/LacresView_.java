/*
 * Concrete subclass of LacresView that binds its views and click handlers. onCreate registers it
 * on its own notifier, and onCreateView keeps the root view returned by LacresView. onViewCreated
 * then notifies, so onViewChanged finds each seal field and button by id, attaches the clicks and
 * calls onAfterViews. onDestroyView nulls the root and each view field, and builder() creates
 * instances with their arguments.
 */
package evmevo.wms.ambev.fechar.carga.t2p.lacres;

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

public final class LacresView_
    extends LacresView
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_'s registration go to this instance's notifier; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is whatever LacresView inflates; there is no fallback inflate here because the
        // annotation names no layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; onViewChanged fills them again when a new
        // view is created.
        contentView_ = null;
        lacre1 = null;
        lacre2 = null;
        lacre3 = null;
        lacre4 = null;
        botaoVoltar = null;
        botaoConfirmar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs once the root view exists, so internalFindViewById can resolve its
        // children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LacresView_.FragmentBuilder_ builder() {
        return new LacresView_.FragmentBuilder_();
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
        lacre1 = hasViews.internalFindViewById(R.id.lacre1);
        lacre2 = hasViews.internalFindViewById(R.id.lacre2);
        lacre3 = hasViews.internalFindViewById(R.id.lacre3);
        lacre4 = hasViews.internalFindViewById(R.id.lacre4);
        botaoVoltar = hasViews.internalFindViewById(R.id.botaoVoltar);
        botaoConfirmar = hasViews.internalFindViewById(R.id.botaoConfirmar);
        // Handlers are attached only when the id is present in the inflated layout.
        if (botaoVoltar!= null) {
            botaoVoltar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LacresView_.this.botaoVoltarClicked();
                }
            });
        }
        if (botaoConfirmar!= null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LacresView_.this.botaoConfirmarClicked();
                }
            });
        }
        // Called after all fields are bound because it writes into the four seal fields.
        onAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LacresView_.FragmentBuilder_, LacresView>
    {


        @Override
        public LacresView build() {
            LacresView_ fragment_ = new LacresView_();
            // args is the builder's bundle, and it is set as the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
