// Stand-in for the mail-subscription service (the app's placeholder host mail-service.example is not to be had): a JDK
// HttpServer on 127.0.0.1 that takes POST /tools/other/add-exam-email.php (form fields id, email), keeps each
// address with its device id and answers {"status":"ok"}. The app reaches it when the system property
// pdd.server.url holds its base URL (see ServerApi).
package com.exam.stub

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class MailServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The addresses received, as (device id, e-mail). */
    val received = CopyOnWriteArrayList<Pair<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/tools/other/add-exam-email.php") { ex ->
            val form = ex.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val ok = ex.requestMethod == "POST" && !form["email"].isNullOrBlank()
            if (ok) received.add((form["id"] ?: "") to form["email"]!!)
            val body = (if (ok) """{"status":"ok"}""" else """{"status":"error","error_code":400,"error_text":"No e-mail"}""").toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** Starts it and sets pdd.server.url, so the app's older server calls go here. */
    fun install(): MailServer = apply { System.setProperty("pdd.server.url", baseUrl) }

    override fun close() {
        System.clearProperty("pdd.server.url")
        server.stop(0)
    }
}
