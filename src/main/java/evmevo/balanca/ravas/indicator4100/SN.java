/*
 * Builds the SN request and parses its reply, accepting a packet only when its text begins with
 * N+.
 */
package evmevo.balanca.ravas.indicator4100;

import android.util.Log;

import evmevo.balanca.Balanca;

public class SN implements Comando {
    /**
     * Upper bound on a reply's byte count, which the scale class reports as its maximum packet
     * size.
     */
    public static final int TAMANHO_MAX_RESPOSTA = 9;
    private static final String INICIO_DA_RESPOSTA = "N+";

    @Override
    public byte[] comando() {
        return ("SN" + DELIMITADOR).getBytes();
    }

    @Override
	public boolean respostaEhValida(final String resposta) {
        return resposta.startsWith(INICIO_DA_RESPOSTA);
    }

    @Override
    public boolean respostaEhValida(final byte[] pacote, final int tamanhoDoPacote) {
        return respostaEhValida(new String(pacote, 0, tamanhoDoPacote));
    }

    @Override
    public double extrairPeso(final byte[] pacote, final int tamanhoDoPacote) {
        try {
            // Example: N+012.50 followed by CR loses the CR, then becomes 012.50 after
            // substring(2), giving 12.5. Packets shorter than two characters or without the prefix
            // yield NaN.
            if (respostaEhValida(pacote, tamanhoDoPacote))
                return Double.parseDouble(new String(pacote, 0, tamanhoDoPacote, Balanca.US_ASCII).replace("\r", "").substring(2));
        } catch (final Exception e) {
            Log.e(getClass().getName() + ".extrairPeso", e.getLocalizedMessage());
        }
        return Double.NaN;
    }
}
