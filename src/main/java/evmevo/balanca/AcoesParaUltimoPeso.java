/*
 * View callbacks for a weight request: connection failure, request failure, or weight received.
 */
package evmevo.balanca;

import evmevo.mvp.View;

public interface AcoesParaUltimoPeso extends View{
    void qdoFalharConexaoComBalanca(Throwable t);
    void aoFalharRequisicaoUltimoPeso(Throwable t);
    void aoReceberUltimoPeso(double peso);
}
