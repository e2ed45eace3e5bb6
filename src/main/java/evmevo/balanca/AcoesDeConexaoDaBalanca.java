/*
 * View callbacks for a scale connection attempt: progress from View, one callback per failure
 * kind, and success delivering the connected Balanca.
 */
package evmevo.balanca;

import evmevo.mvp.View;

public interface AcoesDeConexaoDaBalanca extends View {
    void qdoFalharConexaoComBalanca(Throwable t);
    void qdoDemorarMuitoParaConectarComBalanca();
    void qdoEnderecoDeConexaoEhInvalidoOuDesconhecido(Throwable t);

    void qdoModeloDeBalancaEhDesconhecido();
    void qdoBalancaConectada(Balanca balanca);
}
