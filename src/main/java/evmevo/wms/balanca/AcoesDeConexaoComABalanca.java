package evmevo.wms.balanca;

/**
 * BalancaRavas delivers these on the Android main thread after each connect attempt.
 */
public interface AcoesDeConexaoComABalanca extends View{

    //endereço informado é um ip desconhecido.
    void qdoEnderecoDeConexaoEhInvalidoOuDesconhecido(Throwable e);

    //Está demorando para conectar. Verificar se o IP está correto, pois não é possivel conectar com o IP informado.
    void qdoDemorarMuitoParaConectarComBalanca();

    /**
     * Receives any connect failure not reported by the two callbacks above.
     */
    void qdoFalharConexaoComBalanca(Throwable e);

    void qdoBalancaConectada();

}
