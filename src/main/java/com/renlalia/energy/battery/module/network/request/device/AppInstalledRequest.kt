/*
 * Describes an installed package for a device and turns it into a hashed JSON body.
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

data class AppInstalledRequest(
        @SerializedName("deviceUUID") val deviceUUID: String,
        @SerializedName("packageName") val packageName: String,
        @SerializedName("app") var app: String) {
    /**
     * Follows the same steps as BaseRequest.jsonData, writing the keys deviceUUID, packageName and
     * app plus hash; for deviceUUID "abc" the hash is SHA1 of "abc-" followed by hash_key.
     */
    fun jsonData(context: Context): JSONObject {
        val json = JSONObject(Gson().toJson(this))
        json.put("hash", StringEncryption.SHA1(deviceUUID + "-" + context.getString(R.string.hash_key)))
        Log.d(BaseRequest::class.java.name, "request: $json")
        return json
    }
}
