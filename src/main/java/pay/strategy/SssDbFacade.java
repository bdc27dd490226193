/*
 * Gives callers one entry point to a single-table SQLite store. configure stores the table name
 * and column map in SqlArgsMap, initDb opens the database so the table is built from that map, and
 * queryAll, insertOrUpdate and deleteData pass through to DbOperator. Each call catches exceptions
 * and logs them instead of rethrowing. configure must run before initDb, and before DbOpenHelper
 * is first loaded, because the table name and columns are read from SqlArgsMap at that point.
 */
package pay.strategy;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.strategy.args.SqlArgsMap;
import pay.strategy.db.DbOperator;
import pay.strategy.log.Logger;

public class SssDbFacade {
	/**
	 * Created on the first getInstance call and then reused for the rest of the process.
	 */
	private static SssDbFacade instance = null;
	
	
	private SssDbFacade() {
		
	}
	
	public static SssDbFacade getInstance() {
		if(instance == null) {
			instance = new SssDbFacade();
		}
		
		return instance;
	}

	public void configure(Activity activity, String dbName,  String tbName,
			HashMap<String, String> tbArgs) {
		// A null or empty column map stops configuration early and leaves SqlArgsMap unchanged, so
		// initDb will still refuse to run if nothing was set before.
		if(tbArgs == null) {
			logDebug("table args is null!!!");
			return;
		}
		if(tbArgs.size() <= 0) {
			logDebug("table args size is empty!!!");
			return;
		}
		
		// Unlike the map checks, an empty name is only logged, and configuration carries on with
		// it.
		if(TextUtils.isEmpty(dbName)) {
			logDebug("database name is empty!!!");
		}
		
		if(TextUtils.isEmpty(tbName)) {
			logDebug("table name is empty!!!");
		}

		SqlArgsMap.getInstance().reset(dbName);
		SqlArgsMap.getInstance().setTableName(tbName);
		SqlArgsMap.getInstance().setArgs(tbArgs);
	}


	public List<Map<String, String>> queryAll(Activity activity) {
		try {
			logDebug("getLocalDbOrderInfo");
			return DbOperator.getInstance().queryAll(activity);
		} catch (Exception e) {
			logException(e.getMessage(), e);
		}

		// Reached only when DbOperator.queryAll throws, so callers must handle a null list.
		return null;
	}

	public void insertOrUpdate(Activity activity,
							   String condKey, String condValue, HashMap<String, String> map) {
		try {
			logDebug("insertOrUpdateSub");
			DbOperator.getInstance().insertOrUpdate(activity, condKey, condValue, map);
		} catch (Exception e) {
			logException(e.getMessage(), e);
		}
	}

	public void deleteData(Activity activity,
						   String predicate, String outTradeNo) {
		try {
			logDebug("deleteDbData");
			DbOperator.getInstance().delete(activity, predicate, outTradeNo);
		} catch (Exception e) {
			logException(e.getMessage(), e);
		}
	}

	private void logError(String message) {
		Logger.logError(message);
	}

	public void initDb(Activity activity) {
		try {
			logDebug("initSssDb");

			if(SqlArgsMap.getInstance().getArgs() == null) {
				logError("Please assign an instance first about SqlArgsMap");
				return ;
			}
			// Opening the database makes SQLiteOpenHelper run onCreate on first use, and onCreate
			// builds the table from the configured column map.
			DbOperator.getInstance().getOpenHelper(activity).getReadableDatabase();
		} catch (Exception e) {
			logException(e.getMessage(), e);
		}

	}

	private void logDebug(String message) {
		Logger.logDebug(message);
	}

	private void logException(String message, Throwable throwable) {
		Logger.logException(message, throwable);
	}

}
