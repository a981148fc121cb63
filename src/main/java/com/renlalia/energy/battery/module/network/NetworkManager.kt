/*
 * Sends GET and POST requests through Volley and reports each result to a BaseCallback. Replies
 * from both request kinds go to onSuccessRequestExecuted, which checks the success flag of the
 * JSON envelope before choosing the callback method. Transport errors go straight to
 * onFailedExecuted. The callback may be null, and then outcomes are only logged.
 */
package com.renlalia.energy.battery.module.network

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.renlalia.energy.battery.R
import com.renlalia.energy.battery.module.core.network.callback.base.BaseCallback
import com.renlalia.energy.battery.module.core.network.response.base.BaseResponse
import com.google.gson.Gson
import org.json.JSONObject

open class NetworkManager(private val context: Context, private var callback: BaseCallback?) {
    /**
     * Each manager creates and starts its own Volley queue.
     */
    private var requestQueue : RequestQueue = Volley.newRequestQueue(context)
    private val onFailedMethodExecuted = Response.ErrorListener { error ->
        Log.e(TAG, error.toString())
        callback?.onFailedExecuted(error.toString())
    }
    private val onSuccessMethodExecuted = Response.Listener<String> {response ->
        Log.d(TAG, response)
        onSuccessRequestExecuted(response)
    }
    private val onSuccessJsonMethodExecuted = Response.Listener<JSONObject> {response ->
        Log.d(TAG, response.toString())
        onSuccessRequestExecuted(response.toString())
    }

    fun executeGetRequest(endpoint: String) {
        val stringRequest = StringRequest(endpoint, onSuccessMethodExecuted, onFailedMethodExecuted)
        requestQueue.add(stringRequest)
    }

    /**
     * A non-null body makes this JsonObjectRequest a POST; the timeout is 60000 ms, with Volley's
     * default retry count and backoff.
     */
    fun executePostRequest(endpoint: String, jsonRequest: JSONObject) {
        Log.d(TAG, "endpoint: $endpoint")
        val jsonObjectRequest = JsonObjectRequest(endpoint, jsonRequest, onSuccessJsonMethodExecuted, onFailedMethodExecuted)
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(1 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * A reply that fails to parse, lacks success or has success false goes to onFailedExecuted
     * with the server error or the unknown_error string; for example, {"success":false} yields
     * unknown_error.
     */
    private fun onSuccessRequestExecuted(response: String) {
        val responseEntity = runCatching { Gson().fromJson(response, BaseResponse::class.java) }.getOrNull()
        if (responseEntity?.success == true) {
            callback?.onSuccessExecuted(response)
        } else {
            val errorMessage = responseEntity?.error ?: context.getString(R.string.unknown_error)
            callback?.onFailedExecuted(errorMessage)
        }
    }

    companion object {
        private var TAG = "NetworkManager"
    }
}
