/*
 * Source-only annotation holding two int theme constants, CLARO and ESCURO.
 */
package evmevo.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Tema {
    int CLARO = 1;
    int ESCURO = 2;
}
