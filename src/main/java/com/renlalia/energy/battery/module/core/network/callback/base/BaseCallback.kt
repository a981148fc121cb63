/*
 * Receives the outcome of a network request as raw strings.
 */
package com.renlalia.energy.battery.module.core.network.callback.base

interface BaseCallback {
    fun onSuccessExecuted(response: String)
    fun onFailedExecuted(error: String)
}
