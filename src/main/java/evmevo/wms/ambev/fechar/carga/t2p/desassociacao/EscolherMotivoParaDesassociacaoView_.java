/*
 * Subclass that gives the dialog its injected adapter and looked-up list view. In onCreate it
 * registers itself for view-changed events and creates the adapter. When the view is created it
 * keeps the root, then onViewChanged finds motivosView and calls onAfterViews. onDestroyView drops
 * the view references, and builder() is the way to obtain an instance wired this way.
 */
package evmevo.wms.ambev.fechar.carga.t2p.desassociacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evmevo.widget.MotivoAdapter_;
import evmevo.wms.ambev.fechar.carga.t2p.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EscolherMotivoParaDesassociacaoView_ extends EscolherMotivoParaDesassociacaoView
    implements BeanHolder, HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object>    beans_                    = new HashMap<>();
  private       View                     contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier current and returns the old one. The
    // registration in init_ goes to whatever notifier is current, so init_ must run between the
    // two swaps, and restoring afterwards leaves the outer notifier unchanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

    // The adapter is set before the base onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no root is held.
    return (contentView_ == null) ? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Keeps the root so internalFindViewById can search it when onViewChanged runs.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Drops the view references so the destroyed layout is not held; the adapter is kept and
    // reused by the next onAfterViews.
    motivosView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    adapter = MotivoAdapter_.getInstance_(getActivity(), this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies only after the base call, once the view exists. This triggers onViewChanged and
    // through it onAfterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Instances must come from here: a plain EscolherMotivoParaDesassociacaoView never gets its list
   * view or adapter, and onAfterViews is never called.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for any class that putBean never stored.
    return (T) beans_.get(beanClass);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  public void onViewChanged(HasViews hasViews) {
    // The lookup searches the root kept in contentView_.
    motivosView = hasViews.internalFindViewById(R.id.motivosView);
    onAfterViews();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EscolherMotivoParaDesassociacaoView> {
    @Override
    public EscolherMotivoParaDesassociacaoView build() {
      EscolherMotivoParaDesassociacaoView_ fragment = new EscolherMotivoParaDesassociacaoView_();
      // Carries any arguments set on the builder over to the new fragment.
      fragment.setArguments(args);
      return fragment;
    }
  }
}
