/*
 * Reads weight from fixed 18-byte frames and sends no read command of its own. Each packet is
 * checked for a leading STX byte and a carriage return one byte before the end. Two status bytes
 * then give the decimal multiplier and the sign, and six ASCII digits give the magnitude.
 * desconectar closes the socket's input stream before the base teardown.
 */
package evmevo.balanca.toledo.ti400;

import android.util.Log;

import evmevo.balanca.BalancaGenerica;

import java.net.Socket;

public class BalancaToledoTI400 extends BalancaGenerica implements IRequisitorDePeso {

    private static final String TAG = "Balanca_Toledo_TI400";
    private static final int TAM_MAX_PACOTE = 18;
    private static final byte CR = '\r';//Carriage Return
    private static final byte STX = 2;

    @Override
    protected void qdoConexaoEfetuadaComSucesso() {
        desconectarSocketImediatamente();
    }

    @Override
    protected void enviarComandoDeLeitura() {
    }

    @Override
    public int tamanhoMaximoDoPacote() {
        return TAM_MAX_PACOTE;
    }

    @Override
    protected double extrairPeso(byte[] pacote, int tamanhoDoPacote) {
        return extrairPesoUsandoProtocoloP03(pacote, tamanhoDoPacote);
    }

    private double extrairPesoUsandoProtocoloP03(final byte[] pacote, final int tamanho) {
        // Frames shorter than 18 bytes are rejected. The carriage return is expected at tamanho -
        // 2, which is index 16 of an 18-byte frame, leaving one trailing byte after it.
        if (tamanho < tamanhoMaximoDoPacote() || pacote[0] != STX || pacote[tamanho - 2] != CR)
            return Double.NaN;
        return extrairPeso(StatusWordA.converte(pacote[1]), StatusWordB.converte(pacote[2]), pacote);
    }

    private double extrairPeso(final StatusWordA statusA, final StatusWordB statusB, final byte[] pacote) {
        // Bytes 4 to 9 hold the digits. Example: text 001234 with display code 3 (multiplier 0.1)
        // gives 123.4, which is negated when status B flags a negative weight.
        double peso = Double.parseDouble(new String(pacote, 4, 6, US_ASCII)) * statusA.getDisplay();
        return statusB.ehPesoNegativo() ? 0.0D - peso : peso;
    }

    /**
     * A null socket skips the stream close, and any failure is logged rather than thrown.
     */
    void desconectar() {
        try {
            final Socket socket = socket();
            if (socket != null) socket.getInputStream().close();
            desconectarSocketImediatamente();
        } catch (final Exception e) {
            Log.e(TAG, "falha ao fechar streaming: ", e);
        }
    }
}
