/*
 * Runs against a live server named by -Dendpoint: it posts device info and an app-installed record
 * for a fresh random device UUID, then asks for one package's version and prints each reply. Every
 * call goes through execute, and its "success: " or "failed: " prefix decides whether the version
 * reply is parsed.
 */
package com.renlalia.energy.battery

import android.os.Build
import com.google.gson.Gson
import com.renlalia.energy.battery.module.network.model.AppVersionModel
import com.renlalia.energy.battery.module.network.request.device.AppInstalledRequest
import com.renlalia.energy.battery.module.network.request.device.DeviceInfoRequest
import java.util.UUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's example. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun example() {
        val context = RuntimeEnvironment.getApplication()
        // Without the property, requireNotNull throws IllegalArgumentException with this message
        // before any request is sent.
        val endpoint = requireNotNull(System.getProperty("endpoint")) { "give the server with -Dendpoint=" }
        val app = context.packageName
        // -Dpackage chooses which package is recorded and looked up, defaulting to this app's own
        // package name.
        val name = System.getProperty("package", app)
        val uuid = UUID.randomUUID().toString()
        val info = DeviceInfoRequest(uuid, Build.VERSION.RELEASE, Build.MODEL, app).jsonData(context)
        println("device info: " + execute { executePostRequest("$endpoint/device/info", info) })
        val installed = AppInstalledRequest(uuid, name, app).jsonData(context)
        println("app installed: " + execute { executePostRequest("$endpoint/device/app", installed) })
        val reply = execute { executeGetRequest("$endpoint/version?package=$name") }
        println("version: " + if (!reply.startsWith("success: ")) reply else
            Gson().fromJson(reply.removePrefix("success: "), AppVersionModel::class.java)
                .run { "package $appName, version $version, url $url" })
    }
}
