/*
 * Contract for an item that returns its neighbours in both directions of a sequence.
 */
package evmevo.collections;

public interface DoublyLinkedItem<E> {
    E next();

    E previous();
}
