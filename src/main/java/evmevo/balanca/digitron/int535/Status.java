/*
 * Decodes a packet's status byte into six flags, from bit 5 down to bit 0 in constructor order;
 * bits 6 and 7 are ignored. Example: 0x28 sets bits 5 and 3, giving weighing mode and a negative
 * weight. Sign extension of a negative byte only fills bits above 7, so the tested bits keep their
 * values.
 */
package evmevo.balanca.digitron.int535;

class Status {

	public final boolean emModoPesadora;
	public final boolean ehSobrecarga;
	public final boolean ehPesoNegativo;
	public final boolean equilibrando;
	public final boolean centroDeZero;
	public final boolean emModoTara;

	Status(boolean emModoPesadora, boolean ehSobrecarga, boolean ehPesoNegativo,
				boolean equilibrando, boolean centroDeZero, boolean emModoTara) {

		this.emModoPesadora = emModoPesadora;
		this.ehSobrecarga = ehSobrecarga;
		this.ehPesoNegativo = ehPesoNegativo;
		this.equilibrando = equilibrando;
		this.centroDeZero = centroDeZero;
		this.emModoTara = emModoTara;
	}

	public static Status converte(byte status) {
		return new Status(
				((status >> 5) & 1) == 1,
				((status >> 4) & 1) == 1,
				((status >> 3) & 1) == 1,
				((status >> 2) & 1) == 1,
				((status >> 1) & 1) == 1,

				(status & 1) == 1
		);
	}
}
