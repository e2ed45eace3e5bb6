/*
 * Error statuses as distinct single-bit Long flags, e.g. HANDSHAKE = 1 shl 6 = 64, so they can be
 * OR-combined.
 */
package evmevo.core.model

object ErrorStatusValues {
    const val NOTHING = 0L

    const val SERVICE_NOT_FOUND = 0b1L shl 0

    const val BAD_REQUEST = 0b1L shl 1

    const val INTERNAL_SERVER_ERROR = 0b1L shl 2

    const val SERVICE_UNAVAILABLE = 0b1L shl 3

    const val NO_CONNECTION = 0b1L shl 4

    const val CONNECTION_TIMEOUT = 0b1L shl 5

    const val HANDSHAKE = 0b1L shl 6
}
