/*
 * Checked exception whose message reports the size of a reply whose length was judged invalid.
 */
package evmevo.balanca.ravas.indicator4100;

public class TamanhoDaRespostaInvalida extends Exception {
    public TamanhoDaRespostaInvalida(final int tamanhoDaResposta) {
        super("Tamanho da resposta igual a " + tamanhoDaResposta);
    }
}
