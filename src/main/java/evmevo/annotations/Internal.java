/*
 * Marker annotation without members, retained in class files by Java's default retention.
 */
package evmevo.annotations;

public @interface Internal {
}
