/*
 * Builds a SQLite "create table if not exists" statement from a class by reflection, naming the
 * table after the class's simple name and turning each field marked Internal into a column.
 */
package evmevo.wms.system;

import evmevo.wms.ambev.annotations.Internal;
import evmevo.wms.ambev.annotations.PrimaryKey;

import java.lang.reflect.Field;

public class SqliteHelper {

	public final static String getCreateTableExpression( Class<?> c ) {

		Field[] fields = c.getDeclaredFields();

		StringBuilder b = new StringBuilder();

		// create table if not exists <TABLENAME> (
		b.append( "create table if not exists " );
		b.append( c.getSimpleName() );
		b.append( " (" );

		boolean first = true;
		for ( Field f : fields ) {
			// Fields without Internal are left out, so a PrimaryKey field is added only if it also
			// carries Internal.
			if ( f.getAnnotation( Internal.class ) == null ) {
				continue;
			}
			if ( first == false ) {
				b.append( ',' );
			}
			Class<?> type = f.getType();
			if ( f.getAnnotation( Internal.class ) != null ) {
				// String maps to text, float and double to real, any other type, boolean and long
				// included, to integer. Example: Internal PrimaryKey int id plus Internal String
				// name in class Item give "create table if not exists Item (id  integer primary
				// key,name  text);", with two spaces since sqlType starts with one.
				String sqlType = type == String.class ? " text"
					: ( type == float.class || type == double.class )
					    ? " real"
					       :" integer";
				// <FIELD_NAME> <FIELD_TYPE>
				b.append( f.getName() );
				b.append( ' ' );
				b.append( sqlType );
			}
			// Verifica se é chave primária
			if ( f.getAnnotation( PrimaryKey.class ) != null ) {
				b.append( " primary key" );
			}
			first = false;
		}
		// )
		b.append( ");" );

		return b.toString();
	}
}
