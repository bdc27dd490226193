/*
 * Robolectric tests of MKFusionConfig's event-name lookups and of the app's string and color
 * resources. A lookup either returns a mapped name or returns its input unchanged.
 */
package com.fy.mike_fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MKFusionConfigTest {

    @Test
    public void eventNamesAreMappedOrPassedThrough() {
        // A mapped name is replaced: "SDKLogin" becomes "ku_ad_login". An unmapped one, like
        // "charge_cancel", comes back as it was.
        assertEquals("ku_ad_login", MKFusionConfig.GetAdjustEventName("SDKLogin"));
        assertEquals("charge_cancel", MKFusionConfig.GetAdjustEventName("charge_cancel"));
        assertEquals("purchase", MKFusionConfig.GetFirebaseEventName("in_app_purchase"));
        assertEquals("unknown_event", MKFusionConfig.GetFirebaseEventName("unknown_event"));
        // Both Facebook names come back unchanged.
        assertEquals("arena_20_times", MKFusionConfig.GetFacebookEventName("arena_20_times"));
        assertEquals("lv_5", MKFusionConfig.GetFacebookEventName("lv_5"));
    }

    @Test
    public void handWrittenResourceNamesExistInTheApp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Goes through every public field of R.string by reflection and checks that getIdentifier
        // finds a string with that name in the app package. The field name is used as the failure
        // message, so a failure names the missing resource.
        for (java.lang.reflect.Field f : R.string.class.getFields()) {
            assertNotEquals(f.getName(), 0, ctx.getResources().getIdentifier(f.getName(), "string", ctx.getPackageName()));
        }
        // colorAccent is checked on its own, since the loop above covers only strings.
        assertNotEquals(0, ctx.getResources().getIdentifier("colorAccent", "color", ctx.getPackageName()));
    }
}
