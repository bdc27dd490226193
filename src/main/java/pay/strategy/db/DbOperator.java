/*
 * Runs reads and writes on the single configured table through one shared DbOpenHelper. queryAll
 * turns each row into a map keyed by the configured columns. insertOrUpdate first queries for a
 * matching row and then chooses between update and insert. delete removes rows only after a query
 * finds a match. Each method closes its cursor in a finally block and logs exceptions rather than
 * throwing them.
 */
package pay.strategy.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.strategy.args.SqlArgsMap;
import pay.strategy.config.DbConstants;
import pay.strategy.log.Logger;
import pay.strategy.log.TypeUtils;

public class DbOperator {

	private static DbOperator instance = null;
	/**
	 * Static and built once from the first Context passed in; any later Context is ignored.
	 */
	private static DbOpenHelper openHelper = null;

	public static DbOperator getInstance() {
		if (instance == null) {
			instance = new DbOperator();
		}

		return instance;
	}

	public DbOpenHelper getOpenHelper(Context context) {
		if (openHelper == null) {
			openHelper = new DbOpenHelper(context);
		}

		return openHelper;
	}

	public List<Map<String, String>> queryAll(Activity activity) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getOpenHelper(activity).getWritableDatabase();
			// Rows come back with the highest ID first, because SQLite matches the lowercase id in
			// the ordering to the ID autoincrement column.
			if (db.isOpen()) {
				// 查询表，获取Cursor对象
				cursor = db.query(DbOpenHelper.TABLE_NAME, null, null, null, null, null,
						"id DESC");
				// 遍历出表里的所有值
				while (cursor.moveToNext()) {
					Map<String, String> row = new HashMap<String, String>();

					// Only the columns in the configured map are read, so each row map has exactly
					// those keys; for example, args {out_trade_no=text} gives one entry per row
					// holding that column's string.
					for(Map.Entry<String, String> column : SqlArgsMap.getInstance().getArgs().entrySet()) {
						String key = column.getKey();
						String type = column.getValue();
						row.put(key, readValue(key, type, cursor));
					}

					list.add(row);
				}
			}
		} catch (Exception e) {
			Logger.logException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// If an exception occurs partway, the rows collected up to that point are still returned.
		return list;
	}

	public void insertOrUpdate(Activity activity,
			String condKey, String condValue, Map<String, String> map) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getOpenHelper(activity).getWritableDatabase();
			if (db == null || !db.isOpen()) {
				return;
			}

			String table = DbOpenHelper.TABLE_NAME;
			// 查询表，获取Cursor对象
			cursor = db.query(table, null, condKey + "=?",
					new String[] { condValue }, null, null, null);

			// If at least one row matches, every matching row is updated with the map's values;
			// otherwise one new row is inserted.
			if (cursor.moveToNext()) {
				// exist, do update
				ContentValues values = new ContentValues();
				putAll(map, values);

				db.update(table, values, condKey + "=?",
						new String[] { condValue });

				Logger.logDebug("The record already exists, do update operation");
			} else {
				// not exist, do insert
				ContentValues values = new ContentValues();
				putAll(map, values);

				db.insert(table, null, values);
			}

		} catch (Exception e) {
			Logger.logException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void delete(Activity activity, String predicate, String predVal) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getOpenHelper(activity).getWritableDatabase();
			if (db == null || !db.isOpen()) {
				return;
			}

			String table = DbOpenHelper.TABLE_NAME;
			// 查询表，获取Cursor对象
			cursor = db.query(table, null, predicate + "=?",
					new String[] { predVal }, null, null, null);

			// When no row matches the value, nothing is deleted and nothing is logged.
			if (cursor.moveToNext()) {
				// exist, do delete
				db.delete(table, predicate + "=?", new String[] { predVal });
			}

		} catch (Exception e) {
			Logger.logException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private String readValue(String key, String type, Cursor cursor) {
		// A column whose type is not the text type name yields the literal string default instead
		// of its stored value.
		String value = "default";
		if(type.equals(DbConstants.TYPE_TEXT)) {
			value = cursor.getString(cursor.getColumnIndex(key));
		}
		
		
		return value;
	}
	
	private void putAll(Map<String, String> row, ContentValues cv) {
		for(Map.Entry<String, String> entry : row.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			
			putValue(cv, key, value);
		}
	}
	
	/**
	 * Values coming from putAll are String-typed, so any non-null one takes the text branch.
	 */
	private void putValue(ContentValues cv, String key, Object value) {
		if(TypeUtils.isText(value)) {
			cv.put(key, (String)(value));
		}else if(TypeUtils.isInteger(value)) {
			cv.put(key, (Integer)(value));
		}else if (TypeUtils.isDouble(value)) {
			cv.put(key, (Double)value);
		}else {
			Logger.logError("does not support this type, key=" + key+ ", type="+value.toString());
		}
	}
	
}
