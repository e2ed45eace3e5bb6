/*
 * Driver for a scale whose reading arrives as an 8-byte packet: a status byte, six ASCII digits
 * and a carriage return. It sends no read command and closes the socket right after connecting, so
 * each weight comes from requisitarPeso's own connect, read and close cycle.
 */
package evmevo.balanca.digitron.int535;

import evmevo.balanca.BalancaGenerica;

public class BalancaDigitronInt535 extends BalancaGenerica {

	private static final int TAM_MAX_PACOTE = 8;
	private static final byte CR = 13;

	@Override
	protected void qdoConexaoEfetuadaComSucesso() {
		desconectarSocketImediatamente();
	}

	@Override
	protected double extrairPeso(byte[] pacote, int bytesLidos) {
		// Example: status 0x08 followed by "001250" and a CR yields -1250.0. A short read or a
		// missing CR gives PESO_INVALIDO, and non-digit text makes parseDouble throw.
		if (bytesLidos >= tamanhoMaximoDoPacote() && pacote[bytesLidos - 1] == CR)
			return extrairPeso(Status.converte(pacote[0]), pacote);
		else
			return PESO_INVALIDO;
	}

	private double extrairPeso(Status estado, byte[] pacote) {
		String peso = new String(pacote, 1, 6, US_ASCII);
		double valor = Double.parseDouble(peso);
		return estado.ehPesoNegativo ? 0.0 - valor : valor;
	}

	@Override
	public int tamanhoMaximoDoPacote() {
		return TAM_MAX_PACOTE;
	}

	@Override
	protected void enviarComandoDeLeitura() {
	}
}
