// Stand-in for the RayStore web store's server (the app's store host is a placeholder, not to be had): a JDK
// HttpServer on 127.0.0.1 that answers the POST routes of RayStoreServerStorage (request-code/, verify-code/,
// get_url/, get_purchases_list/: the store's [products]) with the JSON shapes the app decodes. Every request must
// carry the X-Auth header the app sends (BodyDecryptor: Base64 SHA-256 of the JSON body); it is recomputed here
// and a mismatch is answered 401.
// It keeps web orders and paid purchases per e-mail, and one-time e-mail codes: a code is "sent" into [outbox]
// (the stand-in has no mail), and verify-code accepts only the last code sent to that address, once.
// A paid order grants premium to that e-mail's customer on the paywall SDK's back end (Selnodex stand-in);
// a verified e-mail ties this device's paywall profile to that customer, which takes its purchases.
// Payment happens only through [pay] (the payment page's POST /pay/<order>), i.e. a test's own call.
// The app reaches it when the system property pdd.raystore.url holds its base URL (QuizQuestionSourceFactory).
package com.exam.stub

import com.selnodex.Selnodex
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class RayStoreServer : AutoCloseable {

    /** A web order of [productId] by [email]; [paid] once its payment went through. */
    class Order(val id: String, val email: String, val productId: Int, val userId: String, @Volatile var paid: Boolean = false)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val lock = Any()
    private val random = SecureRandom()
    private val orders = LinkedHashMap<String, Order>()
    private val pendingCodes = HashMap<String, String>()

    /** A product of the store's list (get_purchases_list/): its id is what an order (get_url/) names. */
    class Product(val id: Int, val title: String, val description: String, val price: Float, val sku: String)

    /** The store's products, all on sale. */
    val products: MutableList<Product> = mutableListOf(
        Product(1, "Premium forever", "All tickets, topics and the exam without limits", 499f, "lifetime"),
    )

    /** The codes sent, per e-mail address, oldest first: what the user would read in the mailbox. */
    val outbox: MutableMap<String, MutableList<String>> = HashMap()

    /** Requests turned away for a missing or wrong X-Auth header. */
    @Volatile var rejected = 0
        private set

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
    }

    /** Sets pdd.raystore.url, so web-store clients built from now on call this server. */
    fun install(): RayStoreServer = apply { System.setProperty("pdd.raystore.url", "$baseUrl/") }

    override fun close() {
        System.clearProperty("pdd.raystore.url")
        server.stop(0)
    }

    /** The paid purchases (product ids) of [email]. */
    fun purchases(email: String): List<Int> = synchronized(lock) {
        orders.values.filter { it.email == email.lowercase() && it.paid }.map { it.productId }
    }

    fun order(id: String): Order? = synchronized(lock) { orders[id] }

    /** The last code sent to [email], or null. */
    fun lastCode(email: String): String? = synchronized(lock) { outbox[email.lowercase()]?.lastOrNull() }

    /**
     * Pays [orderId] (what the payment page does): the purchase is kept for its e-mail and the paywall
     * back end grants premium to that customer. False for an unknown or already paid order.
     */
    fun pay(orderId: String): Boolean {
        val order = synchronized(lock) {
            orders[orderId]?.takeIf { !it.paid }?.also { it.paid = true }
        } ?: return false
        Selnodex.grantAccessLevel(order.email)
        return true
    }

    /** Places and pays a web order, as a customer on the store's site would; returns the order. */
    fun buy(email: String, productId: Int): Order {
        val order = newOrder(email.lowercase(), productId, "")
        pay(order.id)
        return order
    }

    private fun newOrder(email: String, productId: Int, userId: String) = synchronized(lock) {
        Order(UUID.randomUUID().toString().take(12), email, productId, userId).also { orders[it.id] = it }
    }

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val path = ex.requestURI.path
        if (ex.requestMethod != "POST") return reply(ex, 405, error(0, "Method not allowed"))
        if (path.startsWith("/pay/")) {
            return if (pay(path.removePrefix("/pay/"))) reply(ex, 200, ok {}) else reply(ex, 404, error(30, "Order not found"))
        }
        if (ex.requestHeaders.getFirst("X-Auth") != bodyHash(body)) {
            rejected++
            return reply(ex, 401, error(1, "Wrong X-Auth"))
        }
        val req = try {
            Json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            return reply(ex, 400, error(2, "Malformed body"))
        }
        val email = req["email"]?.jsonPrimitive?.content?.trim()?.lowercase().orEmpty()
        when (path.trimEnd('/')) {
            "/request-code" -> {
                if (!email.matches(EMAIL)) return reply(ex, 400, error(10, "Wrong e-mail"))
                val code = (0 until 6).joinToString("") { random.nextInt(10).toString() }
                synchronized(lock) {
                    pendingCodes[email] = code
                    outbox.getOrPut(email) { mutableListOf() } += code
                }
                reply(ex, 200, ok {})
            }
            "/verify-code" -> {
                val code = req["otp_code"]?.jsonPrimitive?.content.orEmpty()
                val right = synchronized(lock) {
                    val sent = pendingCodes[email] ?: return reply(ex, 400, error(11, "No code was sent to this e-mail"))
                    (sent == code).also { if (it) pendingCodes.remove(email) }
                }
                if (!right) return reply(ex, 400, error(12, "Wrong code"))
                // The device proved the address: its paywall profile becomes that customer's.
                Selnodex.identify(email)
                reply(ex, 200, ok { put("user_id", email) })
            }
            "/get_url" -> {
                val product = req["purchases"]?.jsonPrimitive?.intOrNull
                if (!email.matches(EMAIL) || product == null) return reply(ex, 400, error(20, "Wrong order"))
                val order = newOrder(email, product, req["user_id"]?.jsonPrimitive?.content.orEmpty())
                reply(ex, 200, ok { put("order", order.id); put("url", "$baseUrl/pay/${order.id}") })
            }
            "/get_purchases_list" -> reply(ex, 200, ok {
                put("purchases", kotlinx.serialization.json.buildJsonArray {
                    synchronized(lock) { products.toList() }.forEach { p ->
                        add(buildJsonObject {
                            put("id", p.id); put("title", p.title); put("description", p.description)
                            put("price", p.price); put("url", p.sku); put("type", "inapp"); put("active", true)
                        })
                    }
                })
            })
            else -> reply(ex, 404, error(0, "No route $path"))
        }
    }

    private fun bodyHash(body: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(body.toByteArray(Charsets.UTF_8)))

    private fun ok(fill: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit): JsonObject =
        buildJsonObject { put("status", "ok"); fill() }

    /** The error body the app reads (com.exam.data.ray_store.repository.Error). */
    private fun error(code: Int, message: String): JsonObject = buildJsonObject {
        put("code", code)
        put("message", message)
    }

    private fun reply(ex: HttpExchange, status: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
