/*
 * Carries the device UUID, Android version and device name as a hashed JSON request body.
 */
package com.renlalia.energy.battery.module.network.request.device

import android.content.Context
import android.util.Log
import com.renlalia.energy.battery.R
import com.renlalia.energy.battery.module.StringEncryption
import com.renlalia.energy.battery.module.core.network.request.base.BaseRequest
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class DeviceInfoRequest(
        @SerializedName("deviceUUID") val deviceUUID: String,
        @SerializedName("androidVersion") val androidVersion: String,
        @SerializedName("deviceName") var deviceName: String,
        @SerializedName("app") var app: String) {
    /**
     * Gson writes deviceUUID, androidVersion, deviceName and app under their SerializedName keys,
     * and the log line uses BaseRequest's class name as its tag.
     */
    fun jsonData(context: Context): JSONObject {
        val json = JSONObject(Gson().toJson(this))

        // The hash depends only on deviceUUID and hash_key, so changing androidVersion or
        // deviceName leaves it unchanged.
        json.put("hash", StringEncryption.SHA1(deviceUUID + "-" + context.getString(R.string.hash_key)))
        Log.d(BaseRequest::class.java.name, "request: $json")

        return json
    }
}
