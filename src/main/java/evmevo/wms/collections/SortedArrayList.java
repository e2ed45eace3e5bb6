/*
 * Keeps elements unique and in ascending compareTo order inside an ArrayList, so that lookups can
 * use binary search. add finds the insertion slot by binary search and rejects any element that
 * compares equal to one already held. get, indexOf, contains and remove all depend on that order.
 */
package evmevo.wms.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SortedArrayList<T extends Comparable<T>> implements ISortedArrayList<T>, Serializable {

    private ArrayList<T> array;

    public SortedArrayList() {
        this.array = new ArrayList<>();
    }

    public SortedArrayList(final int size) {
        this.array = new ArrayList<>(size);
    }

    public SortedArrayList(SortedArrayList<T> list) {
        // Copies the other list's backing array, so the two lists can change independently
        // afterwards.
        this.array = new ArrayList<>(list.array);
    }

    @Override
    public boolean add(T obj) {
        int insertIndex = 0;
        if (array.size() > 0) {
            final int index = Collections.binarySearch(array, obj);
            if (index >= 0) {
                return false;
            }
            // When the element is absent, binarySearch returns -(insertion point) - 1; for [1, 3,
            // 5] and 4 it returns -3, which gives index 2.
            insertIndex = (insertIndex - index) -1;
        }

        array.add(insertIndex, obj);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        for (T item : c) {
            add(item);
        }
        // Reports true even when every element was a duplicate and nothing changed.
        return true;
    }


    @Override
    public T get(T obj) {
        if (obj == null || array.size() <= 0) {
            return null;
        }
        final int i = Collections.binarySearch(array, obj);
        return i >= 0 ? array.get(i) : null;
    }

    @Override
    public int indexOf(T obj) {
        return Collections.binarySearch(array, obj);
    }

    @Override
    public boolean contains(T obj) {
        return get(obj) != null;
    }

    @Override
    public boolean remove(T obj) {
        final int i = indexOf(obj);
        if (i < 0) return false;

        return array.remove(i) != null;
    }

    @Override
    public List<T> getList() {
        // Returns the live backing list, so changes made through it alter this collection and must
        // keep the ascending order that binary search relies on.
        return array;
    }

    @Override
    public int size() {
        return array.size();
    }

    @Override
    public boolean containsAll(SortedArrayList<T> list) {
        // Compares with equals rather than compareTo, and scans the list linearly.
        return array.containsAll(list.array);
    }

    @Override
    public T get(int index) {
        return array.get(index);
    }

    @Override
    public void clear() {
        array.clear();
    }

    @Override
    public boolean isEmpty() {
        return array.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return array.iterator();
    }
}
