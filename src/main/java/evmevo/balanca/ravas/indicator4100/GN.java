/*
 * Sends GN but inherits SN parsing, so replies must still start with N+.
 */
package evmevo.balanca.ravas.indicator4100;

class GN extends SN {

    @Override
    public byte[] comando() {
        return ("GN" + DELIMITADOR).getBytes();
    }
}
