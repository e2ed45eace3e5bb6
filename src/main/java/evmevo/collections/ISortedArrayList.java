/*
 * Contract for a list of comparable elements with lookup by value or index, insertion, removal,
 * bulk insertion and direct access to the underlying list.
 */
package evmevo.collections;

import java.util.Collection;
import java.util.List;

public interface ISortedArrayList<T extends Comparable<T>> extends Iterable<T> {

    boolean add(T item);

    boolean addAll(Collection<? extends T> collection);

    boolean remove(T item);

    T get(T item);

    T get(int indice);

    int indexOf(T item);

    boolean contains(T item);

    List<T> getList();

    int size();

    boolean containsAll(SortedArrayList<T> list);

    void clear();

    boolean isEmpty();
}
