/*
 * Callbacks reporting whether closing the scale connection succeeded or failed.
 */
package evmevo.balanca;

public interface AcoesDeDesconexaoDaBalanca {
    void qdoFalharDesconexaoDaBalanca(Throwable t);
    void aoDesconectarBalanca();
}
