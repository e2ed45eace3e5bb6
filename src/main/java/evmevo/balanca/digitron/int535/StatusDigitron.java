/*
 * Decodes the same six status bits as Status, bit 5 for weighing mode down to bit 0 for tare mode,
 * directly in its constructor; bits 6 and 7 are ignored.
 */
package evmevo.balanca.digitron.int535;

public class StatusDigitron {
    public final boolean modoPesadora;
    public final boolean sobrecarga;
    public final boolean pesoNegativo;
    public final boolean equilibrio;
    public final boolean centroDeZero;
    public final boolean modoTara;

    public StatusDigitron(byte status) {
        modoPesadora = ((status >> 5) & 1) == 1;
        sobrecarga = ((status >> 4) & 1) == 1;
        pesoNegativo = ((status >> 3) & 1) == 1;
        equilibrio = ((status >> 2) & 1) == 1;
        centroDeZero = ((status >> 1) & 1) == 1;
        modoTara = (status & 1) == 1;
    }
}
