/*
 * Source-retained marker for Long values holding ErrorStatusValues flags; absent from compiled
 * classes.
 */
package evmevo.core.model

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorStatus
