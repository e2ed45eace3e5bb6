package evmevo.balanca;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface Balanca {
    int tamanhoMaximoDoPacote();
    Balanca conectar(String endereco, int porta, AcoesDeConexaoDaBalanca acoes);
    Balanca desconectar(AcoesDeDesconexaoDaBalanca acoes);
    Balanca requisitarUltimoPeso(AcoesParaUltimoPeso acoes);

    /**
     * These are flags for conectarSocketImediatamente, where COM_COMANDO_DE_LEITURA (true) also
     * sends the read command.
     */
    boolean SEM_COMANDO_DE_LEITURA = false;
    boolean COM_COMANDO_DE_LEITURA = true;
    /**
     * This is NaN, so test it with Double.isNaN, because == never matches it.
     */
    double PESO_INVALIDO = Double.NaN;
    Charset US_ASCII = StandardCharsets.US_ASCII;
}
