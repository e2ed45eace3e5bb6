/*
 * Lists the two protocol types and looks them up by number or by name.
 */
package evmevo.core.model

enum class ProtocolType {
    HTTP, HTTPSECURE;

    companion object {
        /**
         * Uses declaration position, so 0 gives HTTP, 1 gives HTTPSECURE, and any other number
         * gives null.
         */
        fun fromValue(value: Int): ProtocolType? = when (value) {
            HTTP.ordinal -> HTTP
            HTTPSECURE.ordinal -> HTTPSECURE
            else -> null
        }

        /**
         * Matches the exact constant name, so "http" returns null.
         */
        fun fromValue(value: String): ProtocolType? = when (value) {
            HTTP.name -> HTTP
            HTTPSECURE.name -> HTTPSECURE
            else -> null
        }
    }
}
