/*
 * Receives the outcome of a weight request: a reading, possibly UltimoPeso.INVALIDO, or one of
 * three failure kinds.
 */
package evmevo.wms.balanca;

public interface AcoesParaUltimoPeso extends View{

    void aoReceberUltimoPeso(UltimoPeso ultimoPeso);

    void aoFalharSolicitacaoUltimoPeso(Throwable e);

    void qdoBalancaNaoConectada();

    void qdoFalharConexaoComBalanca(Throwable e);

}
