package evmevo.wms.ambev.annotations;

/**
 * Marker with no members. Without a Retention it has CLASS retention, so reflection cannot see it
 * at runtime.
 */
public @interface Internal {

}
