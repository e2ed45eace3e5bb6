/*
 * Contract for items that report and set whether they are selected.
 */
package evmevo.widget;

public interface Selecionavel {
    boolean estaSelecionado();
    void selecionar(boolean selecionado);
}
