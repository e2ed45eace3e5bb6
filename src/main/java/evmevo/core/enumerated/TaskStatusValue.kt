package evmevo.core.enumerated

/** Valores possíveis para o status de uma tarefa. */
object TaskStatusValue {

    /**
     * Plain Long codes, not an enum; zero means BINDED, not unset.
     */
    const val BINDED: Long = 0

    const val FINISHED: Long = 1

    const val BLOCKED: Long = 2

    const val UNBINDED: Long = 3

    const val CANCELED: Long = 4
}
