/*
 * Checks that each request type serializes to exactly its own fields plus a hash, and that Gson
 * maps a version reply onto AppVersionModel. The expected hash is the same for all three requests
 * because only the device UUID and the key go into it.
 */
package com.renlalia.energy.battery

import com.google.gson.Gson
import com.renlalia.energy.battery.module.core.network.request.base.BaseRequest
import com.renlalia.energy.battery.module.network.model.AppVersionModel
import com.renlalia.energy.battery.module.network.request.device.AppInstalledRequest
import com.renlalia.energy.battery.module.network.request.device.DeviceInfoRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    // sha1sum of "uuid-1-" and hash_key: no other field is in it.
    private val hash = "5c04425295c25d5398654743d5902d529576fc25"

    /**
     * Passes only if every listed field matches as a string, the hash matches, and the object
     * holds no key beyond those fields and the hash.
     */
    private fun assertJson(json: JSONObject, vararg fields: Pair<String, String>) {
        for ((key, value) in fields) assertEquals(value, json.getString(key))
        assertEquals(hash, json.getString("hash"))
        assertEquals(fields.size + 1, json.length())
    }

    @Test
    fun requestsCarryTheirFieldsAndAHashOfDeviceUuidAndKey() {
        val context = RuntimeEnvironment.getApplication()
        assertJson(DeviceInfoRequest("uuid-1", "15", "Pixel", "battery").jsonData(context),
            "deviceUUID" to "uuid-1", "androidVersion" to "15", "deviceName" to "Pixel", "app" to "battery")
        assertJson(AppInstalledRequest("uuid-1", "a.b", "battery").jsonData(context),
            "deviceUUID" to "uuid-1", "packageName" to "a.b", "app" to "battery")
        assertJson(BaseRequest("uuid-1", "battery").jsonData(context), "deviceUUID" to "uuid-1", "app" to "battery")
    }

    @Test
    fun gsonReadsAppVersionReply() {
        // The reply's "package" key lands in appName, and the JSON number 7 reads as the integer
        // version.
        val model = Gson().fromJson("""{"package": "a.b", "version": 7, "url": "http://u"}""", AppVersionModel::class.java)
        assertEquals("a.b", model.appName)
        assertEquals(7, model.version)
        assertEquals("http://u", model.url)
    }
}
