/*
 * Base ListView adapter that holds a list of items, has subclasses create or reuse row views that
 * bind themselves, and reports row clicks to one listener. Item ids are simply the row positions.
 */
package evmevo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public abstract class ListViewAdapterBase<T, V extends View & IBindable<T>> extends BaseAdapter {
    /**
     * throttleFirst lets the first click through and drops further clicks on the same row within
     * the next 1000 ms.
     */
    public static final long MILISEGUNDOS_ENTRE_CLICKS = 1000;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private OnItemClickListener<T> itemClickListener;

    protected List<T> items = Collections.emptyList();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final V getView(int position, View view, ViewGroup viewGroup) {
        V iBindableView =  onCreateItemView(position, view, viewGroup);

        final T item = getItem(position);
        iBindableView.bind(item, position);

        // A new click subscription is made each time getView binds the row; the handler reads
        // items at click time, so it reports the item at that position in the current list.
        RxView.clicks(iBindableView)
                .throttleFirst(MILISEGUNDOS_ENTRE_CLICKS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe($ -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(position));
                    }
                });

        return iBindableView;
    }

    public ListViewAdapterBase setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Replaces the list by reference and redraws; getCount follows the new size.
     */
    public void update(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract V onCreateItemView(int position, View view, ViewGroup viewGroup);
}
