/*
 * Callbacks for a sent command: scale not connected, response received, or send failure.
 */
package evmevo.balanca;

public interface AcoesParaComandosDeBalanca {

    void qdoBalancaNaoConectada();
    void aoReceberRespostaDeComando(String comando, String resposta);
    void qdoFalharEnvioDeComando(String comando, Throwable t);
}
