/*
 * Classifies values for ContentValues and builds the CREATE TABLE statement from the column map
 * held in SqlArgsMap.
 */
package pay.strategy.log;

import java.util.HashMap;
import java.util.Map;

import pay.strategy.args.SqlArgsMap;
import pay.strategy.config.DbConstants;

public class TypeUtils {
	
	public static boolean isDouble(Object obj) {
		if(obj instanceof Double) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isInteger(Object obj) {
		if(obj instanceof Integer) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isText(Object obj) {
		if(obj instanceof String) {
			return true;
		}else if(obj instanceof Byte) {
			return true;
		}else if (obj instanceof Character) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Every type name maps to TEXT, whether or not it matches the text type constant.
	 */
	public static String toSqlType(String typeName) {
		if(isTextType(typeName)) {
			return "TEXT";
		}
		
		return "TEXT";
	}
	
	
	/**
	 * With args {out_trade_no=text, status=text} and table mk_payss_tb this yields CREATE TABLE IF
	 * NOT EXISTS mk_payss_tb(ID INTEGER PRIMARY KEY AUTOINCREMENT, out_trade_no TEXT, status
	 * TEXT); with the column order following HashMap iteration. The args map must already be set.
	 */
	public static String createTableSql(String tableName) {
		/**
		 * create payss table sql
		 */
		HashMap<String, String> args = SqlArgsMap.getInstance().getArgs();
		StringBuffer sql = new StringBuffer();

		sql.append("CREATE TABLE IF NOT EXISTS "
				+ tableName + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		
		// Each column ends with a comma, so the last comma is trimmed after the loop; with no
		// columns, that trim removes the comma after AUTOINCREMENT instead.
		for(Map.Entry<String, String> column : args.entrySet()) {
			String key = column.getKey();
			String value = column.getValue();
			sql.append(" ").append(key).append(" ").append(toSqlType(value)).append(",");
		}
		
		//delete ","
		sql.deleteCharAt(sql.length() - 1);
		
		sql.append(");");
		
		
		Logger.logDebug("sql:" + sql.toString());

		return sql.toString();
	}

	/**
	 * The comparison is exact and case-sensitive, so TEXT or Text would not match.
	 */
	public static boolean isTextType(String typeName) {
		if(typeName.equals(DbConstants.TYPE_TEXT)) {
			return true;
		}
		
		return false;
	}


}
