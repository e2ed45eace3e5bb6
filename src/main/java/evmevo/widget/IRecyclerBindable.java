/*
 * Contract for views filled from a single item, with no position passed.
 */
package evmevo.widget;

public interface IRecyclerBindable<T> {
    void bind(T obj);
}
