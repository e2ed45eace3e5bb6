/*
 * Implemented by row views so adapters can fill them with an item and its position.
 */
package evmevo.widget;

public interface IBindable<T> {
    void bind(T obj, int posicao);
}
