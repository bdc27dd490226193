/*
 * Holds the process-wide table name and the column map, from column name to type name, that the
 * table-creation SQL and row reads are built from.
 */
package pay.strategy.args;

import java.util.HashMap;

public class SqlArgsMap {
	public static SqlArgsMap instance = null;
	/**
	 * This default applies when configure has not run before DbOpenHelper loads.
	 */
	private String tableName = "mk_payss_tb";
	private HashMap<String, String> args = null;

	public static SqlArgsMap getInstance() {
		if (instance == null) {
			instance = new SqlArgsMap();
		}

		return instance;
	}

	public void reset(String dbName) {
	}

	public String getTableName() {
		return this.tableName;
	}

	public HashMap<String, String> getArgs() {
		return args;
	}

	public void setArgs(HashMap<String, String> args) {
		this.args = args;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
