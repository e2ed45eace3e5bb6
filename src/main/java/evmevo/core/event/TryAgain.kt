package evmevo.core.event

/** Callback para confirmar ou recusar uma nova tentativa. */
interface TryAgain {

    /**
     * yes() accepts another attempt; no() refuses it.
     */
    fun yes()

    fun no()
}
