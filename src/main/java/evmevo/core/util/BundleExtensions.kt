/*
 * Null-safe Bundle reads that return null when the bundle or key is absent, a type-checked generic
 * read, and Date storage as epoch milliseconds.
 */
package evmevo.core.util

import android.os.Bundle

import com.google.gson.reflect.TypeToken

import java.io.InvalidObjectException
import java.util.Date

fun Bundle?.getInt(key: String): Int? {
    if (this == null) {
        return null
    }

    // Without this check, Bundle.getInt would return 0 for a missing key.
    if (!this.containsKey(key)) {
        return null
    }

    return this.getInt(key)
}

inline fun <reified T> Bundle?.getIfNotNullAndKeyExists(key: String): T? =
    getIfNotNullAndKeyExists(key, object : TypeToken<T>() {})

@Suppress("UNCHECKED_CAST")
fun <T> Bundle?.getIfNotNullAndKeyExists(key: String, typeToken: TypeToken<T>): T? {
    if (this == null) {
        return null
    }

    if (!this.containsKey(key)) {
        return null
    }

    val value = this.get(key)
    // Only the raw class is checked, so generic arguments such as a List's element type are not
    // verified; a stored null fails isInstance and throws.
    if (!typeToken.rawType.isInstance(value)) {
        throw InvalidObjectException("The value was found, but is not from the desired type. Value type: ${value?.javaClass}. Desired type: ${typeToken.rawType}")
    }

    return value as T?
}

fun Bundle.putDate(key: String, date: Date) {
    this.putLong(key, date.time)
}

/**
 * A missing key yields the epoch, since getLong defaults to 0.
 */
fun Bundle.getDate(key: String) = Date(getLong(key))
