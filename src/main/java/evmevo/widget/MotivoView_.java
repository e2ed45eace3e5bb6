/*
 * Subclass of MotivoView whose build method constructs the view and then finishes it.
 * onFinishInflate notifies the view's own notifier, which calls onViewChanged and so onAfterViews,
 * and alreadyInflated_ makes this happen only once per view.
 */
package evmevo.widget;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MotivoView_ extends MotivoView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MotivoView_(Context context) {
        super(context);
        init_();
    }

    public static MotivoView build(Context context) {
        MotivoView_ tView = new MotivoView_(context);
        tView.onFinishInflate();
        return tView;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier as the static current one just long enough to register
        // this listener on it, then restores the previous one so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        onAfterViews();
    }
}
