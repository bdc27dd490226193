package pay.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pay.strategy.args.SqlArgsMap;
import pay.strategy.db.DbOperator;

@RunWith(RobolectricTestRunner.class)
public class SssDbFacadeTest {

    /**
     * Only orderId and token are filled in, so the amount column comes back with its default.
     */
    private static HashMap<String, String> order(String id, String token) {
        HashMap<String, String> row = new HashMap<>();
        row.put("orderId", id);
        row.put("token", token);
        return row;
    }

    @Test
    public void storesUpdatesListsNewestFirstAndDeletesOrders() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        HashMap<String, String> columns = new HashMap<>();
        columns.put("orderId", "text");
        columns.put("token", "text");
        columns.put("amount", "integer");
        SssDbFacade db = SssDbFacade.getInstance();
        db.configure(activity, "ku_gp_sss_db", "ku_gp_sss_tb", columns);
        db.initDb(activity);

        SQLiteDatabase sql = DbOperator.getInstance().getOpenHelper(activity).getReadableDatabase();
        Cursor info = sql.rawQuery("PRAGMA table_info(ku_gp_sss_tb)", null);
        // The table has four columns, one more than the three configured.
        assertEquals(4, info.getCount());
        info.close();

        db.insertOrUpdate(activity, "orderId", "o1", order("o1", "t1"));
        db.insertOrUpdate(activity, "orderId", "o2", order("o2", "t2"));
        // Re-writing key o1 updates that row instead of adding one, so two rows remain.
        db.insertOrUpdate(activity, "orderId", "o1", order("o1", "t1b"));
        List<Map<String, String>> rows = db.queryAll(activity);
        assertEquals(2, rows.size());
        // o2 comes first although o1 was written last, so the order follows a row's first
        // insertion, not its latest update.
        assertEquals("o2", rows.get(0).get("orderId"));
        assertEquals("t1b", rows.get(1).get("token"));
        // A column missing from the written map reads back as the text "default".
        assertEquals("default", rows.get(1).get("amount"));

        db.deleteData(activity, "orderId", "o2");
        // Deleting a key that does not exist leaves the table unchanged and does not throw.
        db.deleteData(activity, "orderId", "missing");
        rows = db.queryAll(activity);
        assertEquals(1, rows.size());
        assertEquals("o1", rows.get(0).get("orderId"));
    }

    @Test
    public void refusesMissingOrEmptyColumnMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Clearing the static instance means no earlier test's args can satisfy the checks below.
        SqlArgsMap.instance = null;
        SssDbFacade.getInstance().configure(activity, "db", "tb", null);
        SssDbFacade.getInstance().configure(activity, "db", "tb", new HashMap<String, String>());
        // Neither a null map nor an empty map is stored, so the args stay null.
        assertNull(SqlArgsMap.getInstance().getArgs());
        SssDbFacade.getInstance().initDb(activity);

        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jdoe.paySsStrategy")) {
            // Any level other than ERROR is marked D:, so the asserts check both the text and
            // whether it was logged as an error.
            logged.append(item.type == Log.ERROR ? "E:" : "D:").append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.indexOf("D:table args is null!!!") >= 0);
        assertTrue(logged.toString(), logged.indexOf("D:table args size is empty!!!") >= 0);
        assertTrue(logged.toString(), logged.indexOf("E:Please assign an instance first about SqlArgsMap") >= 0);
    }
}
