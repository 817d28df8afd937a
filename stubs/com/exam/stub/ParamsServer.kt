// Stand-in for the remote-config params server (the app's placeholder host is not to be had): a JDK HttpServer on
// 127.0.0.1 that answers GET /exam/<name>.php (the params) and /exam/<name>.json (the checklist points) with the file
// <dir>/<name>.json, read anew on each request. The app reaches it when the system property pdd.config.url holds its
// base URL (see RemoteConfig, ServerChecklistStorage).
package com.exam.stub

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class ParamsServer(private val dir: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** How many params requests were answered, found or not. */
    val requests = AtomicInteger()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/exam/") { ex ->
            requests.incrementAndGet()
            val name = ex.requestURI.path.removePrefix("/exam/").removeSuffix(".php").removeSuffix(".json")
            val file = File(dir, "$name.json")
            val ok = ex.requestMethod == "GET" && name.matches(Regex("[\\w-]+")) && file.isFile
            val body = if (ok) file.readBytes() else ByteArray(0)
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(if (ok) 200 else 404, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** Starts it and sets pdd.config.url, so RemoteConfig objects made from now on fetch from here. */
    fun install(): ParamsServer = apply { System.setProperty("pdd.config.url", baseUrl) }

    override fun close() {
        System.clearProperty("pdd.config.url")
        server.stop(0)
    }
}
