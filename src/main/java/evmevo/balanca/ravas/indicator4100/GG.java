/*
 * Builds the GG request and parses its reply. A packet is accepted only when its text starts with
 * G+, and the weight is read from what follows that two-character prefix once carriage returns are
 * removed.
 */
package evmevo.balanca.ravas.indicator4100;

import android.util.Log;

import evmevo.balanca.Balanca;

class GG implements Comando {
    private static final String INICIO_DA_RESPOSTA = "G+";

    @Override
    public final byte[] comando() {
        return ("GG" + DELIMITADOR).getBytes();
    }

    @Override
    public final boolean respostaEhValida(final String resposta) {
        return resposta.startsWith(INICIO_DA_RESPOSTA);
    }

    @Override
    public boolean respostaEhValida(byte[] pacote, int tamanhoDoPacote) {
        return respostaEhValida(new String(pacote, 0, tamanhoDoPacote));
    }

    @Override
    public double extrairPeso(final byte[] pacote, final int tamanhoDoPacote) {
        // Any parse failure, such as G+ followed by non-numeric text, is logged and becomes NaN.
        // NaN is also what a reply without the prefix returns.
        try {
            if (respostaEhValida(pacote, tamanhoDoPacote))
                return Double.parseDouble(new String(pacote, 0, tamanhoDoPacote, Balanca.US_ASCII).replace(DELIMITADOR, "").substring(2));
        } catch (final Exception e) {
            Log.e(getClass().getName() + ".extrairPeso", e.getLocalizedMessage());
        }
        return Double.NaN;
    }
}
