/*
 * Builds the JSON body shared by device requests, adding a hash derived from the device UUID.
 */
package com.renlalia.energy.battery.module.core.network.request.base

import android.content.Context
import android.util.Log
import com.renlalia.energy.battery.R
import com.renlalia.energy.battery.module.StringEncryption
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

open class BaseRequest(
        @SerializedName("deviceUUID") open val deviceUUID: String,
        @SerializedName("app") var app: String
) {
    /**
     * Gson serializes the runtime object, so subclass fields are included, then hash is added as
     * SHA1 of deviceUUID, a dash and the hash_key resource.
     */
    open fun jsonData(context: Context): JSONObject {
        val json = JSONObject(Gson().toJson(this))
        json.put("hash", StringEncryption.SHA1(deviceUUID + "-" + context.getString(R.string.hash_key)))
        Log.d(BaseRequest::class.java.name, "request: $json")
        return json
    }
}
