/*
 * Holds an app version entry parsed from JSON, where the package key fills appName.
 */
package com.renlalia.energy.battery.module.network.model

import com.google.gson.annotations.SerializedName

open class AppVersionModel {
    @SerializedName("package")
    internal var appName: String? = null
    internal var version: Int? = null
    internal var url: String? = null
}
