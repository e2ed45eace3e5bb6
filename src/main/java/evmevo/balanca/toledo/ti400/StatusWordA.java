/*
 * Decodes the first status byte of a frame into a display multiplier, an increment and a parity
 * flag. The scale class uses only the multiplier.
 */
package evmevo.balanca.toledo.ti400;

import evmevo.utils.MathEx;

class StatusWordA {

    private double display;
    private int incremento;
    private boolean paridade;

    /**
     * Bits 0-2: código do display; bits 3-4: incremento; bit 7: paridade.
     */
    public static StatusWordA converte(final byte status) {
        final StatusWordA word = new StatusWordA();

        final int codigoDisplay = status & 0x07;
        // Code 1 gives 10. Any other code gives one over 10 to the power (code - 2); for example,
        // code 2 gives 1 and code 4 gives 0.01.
        if (codigoDisplay == 1) word.display = 10;
        else word.display = 1.0 / MathEx.potencia(10, codigoDisplay - 2);

        // Values 1 and 2 keep their value, while both 0 and 3 map to 5.
        final int incremento = status >> 3 & 0x03;
        switch (incremento) {
            case 1:
                word.incremento = 1;
                break;
            case 2:
                word.incremento = 2;
                break;
            default:
                word.incremento = 5;
                break;
        }

        // The signed byte keeps its sign when shifted right, so & 1 isolates bit 7 after the
        // shift.
        word.paridade = (status >> 7 & 1) == 1;

        return word;
    }

    public double getDisplay() {
        return display;
    }

    public int getIncremento() {
        return incremento;
    }

    public boolean isParidade() {
        return paridade;
    }
}
