/*
 * Integer power by repeated multiplication, giving 1 for a zero or negative exponent, plus
 * two-decimal helpers that cut rather than round.
 */
package evmevo.utils;

public class MathEx {

    public static int potencia(int base, int potencia) {
        int resultado = 1;
        while (potencia-- > 0) {
            resultado *= base;
        }
        return resultado;
    }

    public static double somar(double a, double b) {
        // Only a is cut to cents first: somar(1.239, 2.5) gives (123 + 250.0) / 100 = 3.73.
        return ((long) (a * 100) + b * 100) / 100d;
    }

    public static double subtrair(double a, double b) {
        return ((long) (a * 100) - b * 100) / 100d;
    }

    public static double truncar(double valor) {
        return ((long) (valor * 100)) / 100d;
    }
}
