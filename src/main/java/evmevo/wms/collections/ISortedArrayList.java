/*
 * Contract for a collection kept in ascending compareTo order, offering lookup by element or
 * position, insertion, removal and iteration.
 */
package evmevo.wms.collections;

import java.util.Collection;
import java.util.List;

public interface ISortedArrayList<T extends Comparable<T>> extends Iterable<T> {
	boolean add(T obj);
	boolean addAll(Collection<? extends T> c);
	T get(T obj);
	int indexOf(T obj);
	boolean contains(T obj);
	boolean remove(T obj);
	List<T> getList();
	int size();
	boolean containsAll(SortedArrayList<T> list);
	T get(int index);
	void clear();
	boolean isEmpty();
}
