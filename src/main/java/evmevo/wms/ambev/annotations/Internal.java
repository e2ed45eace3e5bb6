package evmevo.wms.ambev.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker with no members, read at runtime by SqliteHelper.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Internal {

}
