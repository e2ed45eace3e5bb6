/*
 * Subclass of PaleteView that inflates palete_view_item into itself and binds the three text
 * fields. build creates the view and calls onFinishInflate by hand. onFinishInflate inflates the
 * layout once, guarded by alreadyInflated_, and fires the notifier, so onViewChanged looks the
 * children up.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import android.content.Context;
import android.view.View;

import evmevo.wms.ambev.fechar.carga.t2p.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaleteView_
        extends PaleteView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaleteView_(Context context) {
        super(context);
        init_();
    }

    public static PaleteView build(Context context) {
        PaleteView_ instance = new PaleteView_(context);
        // Called directly because a view built in code gets no onFinishInflate from an inflater.
        // Without this call the fields stay null when bind runs.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a second call skip inflating, so children are never added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.palete_view_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes the constructor's registration go to this view's own notifier, and the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which onFinishInflate has already inflated.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descricaoBaia = hasViews.internalFindViewById(R.id.descricaoBaia);
        descricaoItemPalete = hasViews.internalFindViewById(R.id.descricaoItemPalete);
        paleteFechado = hasViews.internalFindViewById(R.id.paleteFechado);
    }

}
