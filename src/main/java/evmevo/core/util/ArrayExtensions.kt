/*
 * Returns the first non-null transform result and stops at that element; returns null when none is
 * found.
 */
package evmevo.core.util

inline fun <T, R : Any> Array<T>.mapFirstOrNull(transform: (T) -> R?): R? {
    forEach {
        transform(it)?.apply {
            return this
        }
    }

    return null
}
