/*
 * Contract for an indicator command: the bytes to send, checks that a reply is valid (as text or
 * as a raw packet), and extraction of the weight.
 */
package evmevo.balanca.ravas.indicator4100;

public interface Comando {
    String ERRO = "ERR";
    String OCUPADO = "BUSY";
    String DELIMITADOR = "\r";

    byte[] comando();

	boolean respostaEhValida(final String resposta);

    boolean respostaEhValida(final byte[] pacote, final int tamanhoDoPacote);

    double extrairPeso(final byte[] pacote, final int tamanhoDoPacote);
}
