/*
 * Holds the type name that marks a column as text in the configured column map.
 */
package pay.strategy.config;

public class DbConstants {

	public static String TYPE_TEXT = "text";
}
