/*
 * Tests NetworkManager against a local HTTP server whose status and body each test sets before
 * calling it. The shared execute helper, also used by Example, runs one NetworkManager call and
 * turns its callback into a "success: " or "failed: " string, pumping the Robolectric main looper
 * until the callback has fired. The server records the method and body of the last request, so
 * tests can check what was sent.
 */
package com.renlalia.energy.battery

import android.os.Looper
import com.renlalia.energy.battery.module.core.network.callback.base.BaseCallback
import com.renlalia.energy.battery.module.network.NetworkManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Waits on the main looper until the callback has run.
fun execute(call: NetworkManager.() -> Unit): String {
    var result: String? = null
    NetworkManager(RuntimeEnvironment.getApplication(), object : BaseCallback {
        override fun onSuccessExecuted(response: String) { result = "success: $response" }
        override fun onFailedExecuted(error: String) { result = "failed: $error" }
    }).call()
    // The result arrives only once work posted to the main looper runs, so the looper is idled
    // repeatedly, and the short sleep leaves time for the request to finish off the main thread.
    while (result == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    return result!!
}

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private var status = 200
    private var reply = ""
    /**
     * Written on the server's handler thread and read on the test thread.
     */
    @Volatile private var received = ""
    /**
     * Port 0 lets the system pick a free port, and the url reads that port back from the bound
     * address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received = exchange.requestMethod + " " + String(exchange.requestBody.readBytes())
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/path"

    @After
    fun stop() = server.stop(0)

    private fun get(status: Int, reply: String): String {
        this.status = status
        this.reply = reply
        return execute { executeGetRequest(url) }
    }

    @Test
    fun postWithSuccessGivesTheRawBody() {
        reply = """{"success":true,"id":1}"""
        assertEquals("success: $reply", execute { executePostRequest(url, JSONObject("""{"a":1}""")) })
        assertEquals("""POST {"a":1}""", received)
    }

    @Test
    fun getFailuresGiveTheServersErrorTheUnknownErrorOrTheVolleyError() {
        // These cases show that a 200 reply still fails unless its JSON has success true: the
        // server's error text is passed on, and a missing or unparsable body gives "Unknown
        // error".
        assertEquals("failed: bad hash", get(200, """{"success":false,"error":"bad hash"}"""))
        assertEquals("GET ", received)
        assertEquals("failed: Unknown error", get(200, "{}"))
        assertEquals("failed: Unknown error", get(200, ""))
        assertEquals("failed: Unknown error", get(200, "ok"))
        // A 500 reply reaches the failure callback as the Volley error's class name, not as a
        // server message.
        assertEquals("failed: com.android.volley.ServerError", get(500, ""))
    }
}
