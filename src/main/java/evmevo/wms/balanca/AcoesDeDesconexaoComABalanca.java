/*
 * Main-thread callbacks reporting the outcome of a scale disconnect request.
 */
package evmevo.wms.balanca;

public interface AcoesDeDesconexaoComABalanca extends View {

    void aoDesconectarBalanca();

    void qdoDesconexaoFalha(Throwable e);

    void qdoBalancaNaoConectada();

}
