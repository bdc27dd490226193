/*
 * Keeps the device's saved SDK accounts in one SQLite table behind a singleton. Every public
 * method is synchronized, so saves, reads and deletes from different threads run one at a time on
 * one shared helper. The helper is built on first use from whatever activity is passed; init only
 * makes that happen early. Read and delete accept only the one known table name. Database failures
 * inside save, query and delete are logged and swallowed, so a caller sees a missing write or a
 * shorter list rather than an exception.
 */
package com.jz.overseasdk.db;

import static com.google.common.base.Strings.nullToEmpty;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.util.KuLog;

import java.util.ArrayList;

/**
 * 本地账号存储（SQLite）。
 * 每个 userId 一行：保存同一 userId 时替换旧行；查询时最近保存的在前。
 */
public class DbAccountManager
{
    /** 唯一支持的表名（表名不能作为 SQL 参数传入，只接受这个名字） */
    public static final String TABLE_ACCOUNT = "ku_game_account";

    /**
     * The file name follows the table name, giving "ku_game_account.db".
     */
    private static final String DB_NAME = TABLE_ACCOUNT + ".db";
    private static final int DB_VERSION = 1;

    private static final String COL_USER_ID = "userId";
    private static final String COL_ACCOUNT_NAME = "accountName";
    private static final String COL_PASSWORD = "password";
    private static final String COL_LOGIN_TOKEN = "loginToken";
    private static final String COL_LOGIN_TYPE = "loginType";
    private static final String COL_IS_BIND = "isBind";
    private static final String COL_ACCOUNT = "account";

    private static DbAccountManager instance = null;

    /**
     * Built once by getHelper and kept for the process; it is only reached from the synchronized
     * methods.
     */
    private AccountDbHelper dbHelper;

    private DbAccountManager()
    {
    }

    public static synchronized DbAccountManager getInstance()
    {
        if (instance == null)
        {
            instance = new DbAccountManager();
        }
        return instance;
    }

    /**
     * 初始化数据库
     * @param activity 上下文
     */
    public synchronized void init(Activity activity)
    {
        getHelper(activity);
    }

    /**
     * 保存账号，同一 userId 的旧记录被替换
     */
    public synchronized void saveAccount(Activity activity, String userId, String username, String loginToken,
                                         String password, int loginType, int isBind, String account)
    {
        // A null or empty userId is refused, since it is the primary key that the replace depends
        // on.
        if (TextUtils.isEmpty(userId))
        {
            KuLog.d("DbAccount 保存失败: userId 为空");
            return;
        }
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_USER_ID, userId);
            // Text columns are stored as "" rather than NULL, so rows written here never hold null
            // in them.
            values.put(COL_ACCOUNT_NAME, nullToEmpty(username));
            values.put(COL_PASSWORD, nullToEmpty(password));
            values.put(COL_LOGIN_TOKEN, nullToEmpty(loginToken));
            values.put(COL_LOGIN_TYPE, loginType);
            values.put(COL_IS_BIND, isBind);
            values.put(COL_ACCOUNT, nullToEmpty(account));
            SQLiteDatabase db = getHelper(activity).getWritableDatabase();
            // REPLACE 先删除同 userId 的旧行再插入，新行的 rowid 最大，查询按 rowid 倒序即最新在前
            db.insertWithOnConflict(TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            KuLog.d("DbAccount 保存账号成功:" + userId);
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    /**
     * 查询全部本地账号，最近保存的在前
     * @param table 表名，只支持 ku_game_account
     */
    public synchronized ArrayList<KuLocalAccountInfo> queryAccounts(Activity activity, String table)
    {
        ArrayList<KuLocalAccountInfo> list = new ArrayList<KuLocalAccountInfo>();
        // An unknown name gives an empty list, not an error. The name itself never goes into SQL,
        // because the query always uses TABLE_ACCOUNT.
        if (!isKnownTable(table))
        {
            return list;
        }
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = getHelper(activity).getReadableDatabase();
            // With a null selection, every row in the table is returned.
            cursor = db.query(TABLE_ACCOUNT,
                    new String[]{COL_USER_ID, COL_ACCOUNT_NAME, COL_PASSWORD, COL_LOGIN_TOKEN,
                            COL_LOGIN_TYPE, COL_IS_BIND, COL_ACCOUNT},
                    null, null, null, null, "rowid DESC");
            while (cursor.moveToNext())
            {
                KuLocalAccountInfo info = new KuLocalAccountInfo();
                // Indexes 0 to 6 follow the order of the projection array above, not the table's
                // column order, so the two must change together.
                info.setUserId(cursor.getString(0));
                info.setAccountName(nullToEmpty(cursor.getString(1)));
                info.setPassword(nullToEmpty(cursor.getString(2)));
                info.setLoginToken(nullToEmpty(cursor.getString(3)));
                info.setLoginType(cursor.getInt(4));
                info.setIsBind(cursor.getInt(5));
                info.setAccount(nullToEmpty(cursor.getString(6)));
                list.add(info);
            }
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
        finally
        {
            // The cursor is closed even when reading fails part-way; rows read before the failure
            // stay in the returned list.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除 userId 对应的账号
     * @param table 表名，只支持 ku_game_account
     */
    public synchronized void deleteAccount(Activity activity, String table, String userId)
    {
        // A null userId is ignored. An empty one is passed on but matches no row, because
        // saveAccount refuses empty ids.
        if (!isKnownTable(table) || userId == null)
        {
            return;
        }
        try
        {
            SQLiteDatabase db = getHelper(activity).getWritableDatabase();
            // The id is bound as a parameter, so its text never becomes part of the SQL.
            db.delete(TABLE_ACCOUNT, COL_USER_ID + " = ?", new String[]{userId});
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    private AccountDbHelper getHelper(Context context)
    {
        if (dbHelper == null)
        {
            // The application context is kept, so the long-lived helper does not hold on to the
            // activity that first called.
            dbHelper = new AccountDbHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    private static boolean isKnownTable(String table)
    {
        if (TABLE_ACCOUNT.equals(table))
        {
            return true;
        }
        KuLog.e("DbAccount 不支持的表名: " + table);
        return false;
    }

    private static class AccountDbHelper extends SQLiteOpenHelper
    {
        AccountDbHelper(Context context)
        {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Because userId is the TEXT PRIMARY KEY, CONFLICT_REPLACE in saveAccount swaps out
            // the old row for that id.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " ("
                    + COL_USER_ID + " TEXT PRIMARY KEY NOT NULL, "
                    + COL_ACCOUNT_NAME + " TEXT, "
                    + COL_PASSWORD + " TEXT, "
                    + COL_LOGIN_TOKEN + " TEXT, "
                    + COL_LOGIN_TYPE + " INTEGER, "
                    + COL_IS_BIND + " INTEGER, "
                    + COL_ACCOUNT + " TEXT)");
        }

        /**
         * Runs only when DB_VERSION is raised above the version on disk; as written, it leaves the
         * existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
}
