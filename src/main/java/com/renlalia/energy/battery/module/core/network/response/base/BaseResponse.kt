/*
 * Common server reply envelope; success stays false when the field is absent.
 */
package com.renlalia.energy.battery.module.core.network.response.base

open class BaseResponse {
    internal var success: Boolean = false
    internal var error: String? = null
}
