/*
 * Opens a version-1 SQLite database named after the configured table and creates that table the
 * first time it is opened.
 */
package pay.strategy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pay.strategy.args.SqlArgsMap;
import pay.strategy.log.TypeUtils;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Both names are read once, when this class is loaded, so later setTableName calls do not
	 * change them; with the default name the file is mk_payss_tb.db.
	 */
	public final static String TABLE_NAME = SqlArgsMap.getInstance()
			.getTableName();

	public final static String DB_NAME = SqlArgsMap.getInstance()
			.getTableName() + ".db";

	public DbOpenHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TypeUtils.createTableSql(TABLE_NAME));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
