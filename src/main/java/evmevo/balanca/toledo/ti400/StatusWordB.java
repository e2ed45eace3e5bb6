/*
 * Decodes the second status byte of a frame into the single flag the scale class uses to negate
 * the weight.
 */
package evmevo.balanca.toledo.ti400;

class StatusWordB {

    private boolean ehPesoNegativo;

    /**
     * Bit 1: sinal do peso (1 = negativo).
     */
    public static StatusWordB converte(final byte status) {
        final StatusWordB word = new StatusWordB();
        word.ehPesoNegativo = (status >> 1 & 1) == 1;
        return word;
    }

    public boolean ehPesoNegativo() {
        return ehPesoNegativo;
    }
}
