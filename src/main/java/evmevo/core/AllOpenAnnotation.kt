package evmevo.core

/**
 * Marker annotation for the "all-open" compiler plugin, kept at runtime.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AllOpenAnnotation
