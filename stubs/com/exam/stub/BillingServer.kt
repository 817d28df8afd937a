package com.exam.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * Stand-in for the older billing module's back end (BillingApi; the app's back-end host is a placeholder,
 * not to be had): a JDK HttpServer on 127.0.0.1 answering the POST routes billing/register-purchase,
 * get-purchases, cancel-subscription, transfer-purchase (a PurchaseResponse: error_code and the user's
 * subscriptions and in-apps) and new-order (an order id; nothing is paid through it).
 *
 * It keeps, per user id, the purchases registered to it. It cannot ask Google whether a purchase token is
 * real, so it takes registered tokens as they come (they come from the Play Billing stand-in, which holds
 * only purchases a test makes). A registered in-app is an active entitlement; a registered subscription is
 * active and renewing until cancel-subscription ends it; which skus are subscriptions it learns from
 * [subscriptionSkus] (any other sku is a one-time in-app). A token registered to another user is answered
 * ALREADY_OWNED (not active for the asker) until transfer-purchase moves it. Unknown routes and bad bodies
 * get an HTTP error with {"error_code","error_message"}.
 * The app reaches it when the system property pdd.billing.url holds its base URL (ServerFunctions).
 */
class BillingServer : AutoCloseable {

    /** A purchase registered by [userId]; [active] until cancelled (subscriptions only). */
    class Purchase(val sku: String, val token: String, var userId: String, val store: String?, val subscription: Boolean) {
        @Volatile var active = true
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val lock = Any()
    private val purchases = LinkedHashMap<String, Purchase>()

    /** The skus this back end sells as subscriptions. */
    val subscriptionSkus: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The orders received (new-order), by order id. */
    val orders: MutableMap<String, JsonObject> = ConcurrentHashMap()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
    }

    /** Sets pdd.billing.url, so the billing module's back-end calls come here. */
    fun install(): BillingServer = apply { System.setProperty("pdd.billing.url", baseUrl) }

    override fun close() {
        System.clearProperty("pdd.billing.url")
        server.stop(0)
    }

    /** The purchases registered to [userId]. */
    fun purchases(userId: String): List<Purchase> = synchronized(lock) { purchases.values.filter { it.userId == userId } }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (path !in ROUTES) return reply(ex, 404, error(404, "No route $path"))
        if (ex.requestMethod != "POST") return reply(ex, 405, error(405, "Method not allowed"))
        val req = try {
            Json.parseToJsonElement(ex.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
        } catch (e: Exception) {
            return reply(ex, 400, error(400, "Malformed body"))
        }
        fun field(name: String) = (req[name] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
        val userId = field("user_id") ?: return reply(ex, 400, error(400, "No user_id"))
        synchronized(lock) {
            when (path) {
                "/billing/register-purchase" -> {
                    val sku = field("sku")
                    val token = field("token")
                    if (sku == null || token == null) return reply(ex, 400, error(400, "No sku or token"))
                    val held = purchases[token]
                    if (held != null && held.userId != userId) return reply(ex, 200, statuses("ALREADY_OWNED", listOf(held), owner = false))
                    if (held == null) purchases[token] = Purchase(sku, token, userId, field("store"), sku in subscriptionSkus)
                    reply(ex, 200, statuses(userId))
                }
                "/billing/get-purchases" -> reply(ex, 200, statuses(userId))
                "/billing/cancel-subscription" -> {
                    val purchase = purchases[field("token")]?.takeIf { it.userId == userId && it.subscription }
                        ?: return reply(ex, 200, buildJsonObject { put("error_code", "NOT_FOUND") })
                    purchase.active = false
                    reply(ex, 200, statuses(userId))
                }
                "/billing/transfer-purchase" -> {
                    val purchase = purchases[field("token")]?.takeIf { it.sku == field("sku") }
                        ?: return reply(ex, 200, buildJsonObject { put("error_code", "NOT_FOUND") })
                    purchase.userId = userId
                    reply(ex, 200, statuses(userId))
                }
                "/billing/new-order" -> {
                    if (field("purchase_id") == null || req["amount"]?.jsonPrimitive?.longOrNull == null) {
                        return reply(ex, 400, error(400, "No purchase_id or amount"))
                    }
                    val id = UUID.randomUUID().toString()
                    orders[id] = req
                    reply(ex, 200, buildJsonObject { put("order_id", id); put("error_code", 0) })
                }
            }
        }
    }

    private fun statuses(userId: String) = statuses("SUCCESS", purchases.values.filter { it.userId == userId })

    /**
     * A PurchaseResponse with [list]; entitlements are active only for the purchases' [owner]. The plan's term
     * (purchase_type), price and expiry are not known here and are left out.
     */
    private fun statuses(code: String, list: List<Purchase>, owner: Boolean = true): JsonObject = buildJsonObject {
        put("error_code", code)
        put("subscriptions", buildJsonArray {
            list.filter { it.subscription }.forEach { add(status(it, owner)) }
        })
        put("inapps", buildJsonArray {
            list.filter { !it.subscription }.forEach { add(status(it, owner)) }
        })
    }

    private fun status(p: Purchase, owner: Boolean): JsonObject = buildJsonObject {
        put("sku", p.sku)
        put("purchase_token", p.token)
        put("is_entitlement_active", owner && p.active)
        if (p.subscription) put("will_renew", owner && p.active)
        p.store?.let { put("store", it) }
    }

    /** The error body (the back end's Response model). */
    private fun error(code: Int, message: String): JsonObject = buildJsonObject {
        put("error_code", code)
        put("error_message", message)
    }

    private fun reply(ex: HttpExchange, status: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        val ROUTES = setOf("register-purchase", "get-purchases", "cancel-subscription", "transfer-purchase", "new-order")
            .map { "/billing/$it" }
    }
}
