/*
 * Exercises MyTools' JSON helpers and its write-storage permission check under Robolectric.
 * JsonStrToMap turns top-level keys into map entries, keeps nested objects as JSONObject, and
 * returns an empty map for unparsable text. getJsonObject returns null for empty or broken input.
 * getJsonObjects reads an array embedded in surrounding text and returns an empty list when given
 * a bare object.
 */
package com.fy.pandaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    @Test
    public void jsonTextBecomesMapObjectAndList() throws Exception {
        Map<String, Object> map = MyTools.JsonStrToMap("{\"a\":1,\"b\":\"x\",\"c\":{\"d\":2}}");
        assertEquals(1, map.get("a"));
        assertEquals("x", map.get("b"));
        assertEquals(2, ((JSONObject) map.get("c")).getInt("d"));
        assertTrue(MyTools.JsonStrToMap("not json").isEmpty());

        assertEquals("v", MyTools.getJsonObject("{\"k\":\"v\"}").getString("k"));
        assertEquals("x]", MyTools.getJsonObject("{\"k\":\"x]\"}").getString("k"));
        assertNull(MyTools.getJsonObject(""));
        assertNull(MyTools.getJsonObject("{broken"));

        List<JSONObject> list = MyTools.getJsonObjects("x[{\"i\":1},{\"i\":2}]y");
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).getInt("i"));
        assertTrue(MyTools.getJsonObjects("{\"i\":1}").isEmpty());
    }

    @Test
    public void netDataIsCutAroundAnEarlyArray() {
        assertEquals("[1]", MyTools.getJsonStrFromNetData("x[1]y"));
        // Unlike "x[1]y" above, the leading text is kept here, so the result depends on more than
        // where the brackets sit.
        assertEquals("abc[1]", MyTools.getJsonStrFromNetData("abc[1]"));
        assertEquals("{}", MyTools.getJsonStrFromNetData("{}"));
        assertEquals("", MyTools.getJsonStrFromNetData("[x"));
    }

    @Test
    public void writePermissionFollowsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // Both calls act on the same application, denying first and granting second, so each
        // assertion sees only the shadow's current grant state.
        Shadows.shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertFalse(MyTools.checkWritePermission(app));
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(MyTools.checkWritePermission(app));
    }
}
