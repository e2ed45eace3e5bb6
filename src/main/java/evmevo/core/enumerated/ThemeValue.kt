package evmevo.core.enumerated

/** Valores possíveis para o tema da aplicação. */
object ThemeValue {

    /**
     * Codes start at 1, so zero matches neither LIGHT nor DARK.
     */
    const val LIGHT: Long = 1

    const val DARK: Long = 2
}
