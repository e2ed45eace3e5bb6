/*
 * Source-retained marker annotation with no members, discarded after compilation.
 */
package evmevo.core.enumerated

@Retention(AnnotationRetention.SOURCE)
annotation class TaskStatus
