/*
 * Parcel helpers for dates, booleans and nullable ints. Each read must follow its matching write
 * in the same order. Dates store epoch millis with -1 meaning null, and nullable ints put a flag
 * byte first.
 */
@file:JvmName("ParcelExtensionsKt")

package evmevo.core.util

import android.os.Parcel

import java.util.Date

@PublishedApi internal const val NULL_DATE_LONG_VALUE = -1L

inline fun Parcel.writeNullableDate(date: Date?) = writeLong(date?.time ?: NULL_DATE_LONG_VALUE)
inline fun Parcel.readNullableDate(): Date? =
    readLong().takeIf { it != NULL_DATE_LONG_VALUE }?.let { Date(it) }

inline fun Parcel.readDate() = Date(readLong())

inline fun Parcel?.writeBoolean(value: Boolean): Unit = this?.writeByte(if (value) 1 else 0) ?: Unit

/**
 * Any byte other than 1, and any null receiver, reads as false.
 */
inline fun Parcel?.readBoolean(): Boolean = (this?.readByte() ?: 0) == 1.toByte()

inline fun Parcel?.writeNullableInt(value: Int?) {
    value?.let {
        this?.writeByte(1)
        this?.writeInt(it)
    } ?: this?.writeByte(0)
}

inline fun Parcel.readNullableInt(): Int? = if (readByte() == 0.toByte()) null else readInt()
