/*
 * Checks consent-layer value objects and the AppUtils helpers on Robolectric, with no real network
 * or UI. The button mapper turns codes 1 to 4 into events, and the JSON models decode with unknown
 * keys ignored. AppUtils is checked against the shadowed device: the package name, the Leanback
 * feature, calendar-day comparison, host comparison, connectivity via ConnectivityManager
 * capabilities, and posting to the main looper.
 */
package net.norrorel.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import net.norrorel.sdk.common.utils.AppUtils
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEventMapper
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpMetadata
import net.norrorel.sdk.consentlayer.model.valueObjects.Purpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConsentLayerTest {

    @Test
    fun buttonCodesMapToEvents() {
        assertEquals(CmpButtonEvent.AcceptAll, CmpButtonEventMapper.fromCode(1))
        assertEquals(CmpButtonEvent.RejectAll, CmpButtonEventMapper.fromCode(2))
        assertEquals(CmpButtonEvent.Save, CmpButtonEventMapper.fromCode(3))
        assertEquals(CmpButtonEvent.Close, CmpButtonEventMapper.fromCode(4))
        // A Long 1 is not taken as code 1, and 9 lies outside the known codes; both fall to
        // Unrecognized.
        assertEquals(CmpButtonEvent.Unrecognized, CmpButtonEventMapper.fromCode(1L))
        assertEquals(CmpButtonEvent.Unrecognized, CmpButtonEventMapper.fromCode(9))
    }

    @Test
    fun purposeAndMetadataDecodeFromJson() {
        // ignoreUnknownKeys lets the extra "x" key pass instead of failing the decode.
        val json = Json { ignoreUnknownKeys = true }
        assertEquals("Purpose(id='p1')", json.decodeFromString<Purpose>("""{"id":"p1","x":0}""").toString())
        // id may be null but must be present: an explicit null decodes, while a missing id throws
        // SerializationException below.
        assertNull(json.decodeFromString<Purpose>("""{"id":null}""").id)
        try {
            json.decodeFromString<Purpose>("{}")
            throw AssertionError("decoding without id must fail")
        } catch (expected: SerializationException) {
        }
        // The JSON key "name" fills the property key, and type comes out as "string" when the JSON
        // gives none.
        val meta = json.decodeFromString<CmpMetadata>("""{"name":"gdpr","value":"1"}""")
        assertEquals("gdpr", meta.key)
        assertEquals("1", meta.value)
        assertEquals("string", meta.type)
    }

    @Test
    fun appUtilsAnswersFromTheDevice() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals(ctx.packageName, AppUtils.getAppPackageName(ctx))
        assertFalse(AppUtils.isLeanbackDevice(ctx))
        // isSameDay is true for now and false for the epoch and for null.
        assertTrue(AppUtils.isSameDay(Date()))
        assertFalse(AppUtils.isSameDay(Date(0)))
        assertFalse(AppUtils.isSameDay(null))
        assertTrue(AppUtils.isDifferentHost("https://other.example/x", "cmp.example"))
        // The host comparison ignores case, so CMP.example counts as the same host as cmp.example.
        assertFalse(AppUtils.isDifferentHost("https://CMP.example/delivery", "cmp.example"))
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // isInternetConnected follows the active network's capabilities: true with
        // NET_CAPABILITY_INTERNET, false once a capability set without it replaces that.
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        assertTrue(AppUtils.isInternetConnected(ctx))
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertFalse(AppUtils.isInternetConnected(ctx))

        var ran = false
        // The block is posted, not run inline, even though Robolectric tests run on the main
        // thread; it runs only when the main looper is idled.
        AppUtils.runOnMainThread { ran = true }
        assertFalse(ran)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }
}
