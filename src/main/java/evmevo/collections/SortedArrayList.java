/*
 * Keeps elements in an ArrayList in ascending natural order, with no two comparing equal, so
 * lookups can use binary search. add finds the insertion point and shifts later elements. get,
 * indexOf, contains and remove all depend on the list staying sorted.
 */
package evmevo.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SortedArrayList<T extends Comparable<T>> implements ISortedArrayList<T>, Serializable {
    private final ArrayList<T> array;

    public SortedArrayList() {
        this.array = new ArrayList();
    }

    public SortedArrayList(int initialCapacity) {
        this.array = new ArrayList(initialCapacity);
    }

    /**
     * Copies the list as given without sorting, so its input must already be ascending and free of
     * equal elements.
     */
    public SortedArrayList(List<T> array) {
        this.array = new ArrayList(array);
    }

    public SortedArrayList(SortedArrayList<T> array) {
        this.array = new ArrayList(array.array);
    }

    @Override
    public boolean add(T item) {
        int index = 0;
        if (this.array.size() > 0) {
            // binarySearch returns -(insertion point) - 1 when the item is absent. Example:
            // inserting 5 into [2, 4, 7] returns -3, so index becomes 2 and 5 lands before 7. An
            // equal item is rejected.
            index = Collections.binarySearch(this.array, item);
            if (index >= 0) {
                return false;
            }

            index = 0 - index - 1;
        }

        this.array.add(index, item);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        for (T item : collection) {
            add(item);
        }
        // Returns true even when every item was a duplicate and nothing changed.
        return true;
    }

    @Override
    public T get(T item) {
        // Returns the stored element that compares equal, which need not be the argument itself.
        if (item == null || this.array.isEmpty()) return null;
        int index = Collections.binarySearch(this.array, item);
        return index >= 0 ? this.array.get(index) : null;
    }

    @Override
    public int indexOf(T item) {
        // When the item is absent the result is negative and encodes the insertion point, rather
        // than being -1.
        return Collections.binarySearch(this.array, item);
    }

    @Override
    public boolean contains(T item) {
        return get(item) != null;
    }

    @Override
    public boolean remove(T item) {
        int indexOf = indexOf(item);
        return indexOf < 0 ? false : this.array.remove(indexOf) != null;
    }

    @Override
    public List<T> getList() {
        // Returns the backing list itself, so writes through it must keep ascending order for the
        // binary searches to keep working.
        return this.array;
    }

    @Override
    public int size() {
        return this.array.size();
    }

    @Override
    public boolean containsAll(SortedArrayList<T> list) {
        // Relies on equals in the backing list, scanning linearly for each element instead of
        // using binary search.
        return this.array.containsAll(list.array);
    }

    @Override
    public T get(int indice) {
        return this.array.get(indice);
    }

    @Override
    public void clear() {
        this.array.clear();
    }

    @Override
    public boolean isEmpty() {
        return this.array.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return this.array.iterator();
    }
}
