/*
 * Callbacks for a scale command's reply, a missing connection, or a failed send.
 */
package evmevo.wms.balanca;

public interface AcoesParaComandosDeBalanca {

    void aoReceberRespostaDeComando(String resposta, String comando);

    void qdoBalancaNaoConectada();

    void qdoFalharEnvioDeComando(String comando, Throwable e);
}
