/*
 * Drives a scale indicator over a socket through the generic base class. Each read request writes
 * the SN command bytes, and each received packet is parsed by that same SN instance, which also
 * sets the maximum packet size. A failed write is logged and retried. After a successful
 * connection the class calls desconectarSocketImediatamente.
 */
package evmevo.balanca.ravas.indicator4100;

import android.util.Log;

import evmevo.balanca.BalancaGenerica;

import java.io.IOException;

public class BalancaRavas4100 extends BalancaGenerica {
    private static final Comando COMANDO_PARA_SOLICITAR_ULTIMO_PESO = new SN();
    private static final int MAX_TENTATIVAS_RECONEXAO = 3;

    @Override
    protected void qdoConexaoEfetuadaComSucesso() {
        desconectarSocketImediatamente();
    }

    @Override
    protected void enviarComandoDeLeitura() {
        requisitarEnvioContinuoDePeso(0);
    }

    @Override public int tamanhoMaximoDoPacote() {
        return SN.TAMANHO_MAX_RESPOSTA;
    }

    @Override protected double extrairPeso(final byte[] pacote, final int tamanhoDoPacote) {
        return COMANDO_PARA_SOLICITAR_ULTIMO_PESO.extrairPeso(pacote, tamanhoDoPacote);
    }

    /**
     * Attempts are numbered from 0, so with a limit of 3 the tries are 0, 1 and 2. After the third
     * failure the error is only logged and nothing reaches the caller.
     */
    private void requisitarEnvioContinuoDePeso(final int tentativaAtual) {
        try {
            enviarComando();
        } catch (final Exception e) {
            Log.e("Balanca", getClass().getSimpleName() + ".requisitarEnvioContinuoDePeso / " + tentativaAtual + "a. tentativa", e);
            final int tentativaFutura = tentativaAtual + 1;
            if (tentativaFutura < MAX_TENTATIVAS_RECONEXAO) {
                requisitarEnvioContinuoDePeso(tentativaFutura);
            }
        }
    }

    private void enviarComando() throws IOException {
        socket().getOutputStream().write(COMANDO_PARA_SOLICITAR_ULTIMO_PESO.comando());
    }
}
