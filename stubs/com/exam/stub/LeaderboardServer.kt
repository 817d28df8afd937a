// Stand-in for the leaderboard server (the app's leaderboard host is a placeholder, not to be had): a JDK
// HttpServer on 127.0.0.1 that keeps users, points, streaks, nicknames, icons and push tokens in memory and
// answers the POST /v1/* routes of LeaderboardApi with the JSON shapes the app decodes. Every request must
// carry the Authorization ("HMAC <nonce>:<signature>") and Date headers the app's RequestSigner builds; the
// signature is recomputed here the same way (HMAC-MD5 with the shared secret over method, path, Base64 MD5 of
// the body, date and nonce) and a mismatch is answered 401. The app reaches it when the system property
// pdd.leaderboard.url holds its base URL (see LeaderboardApiFactory).
package com.exam.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

class LeaderboardServer(private val secret: String = "HMAC_SECRET_PLACEHOLDER") : AutoCloseable {

    class Point(val points: Int, val date: Long, val type: String)

    class User(
        val id: Int,
        @Volatile var nickname: String,
        @Volatile var iconId: Int,
        val amplitudeId: String,
        val bundleId: String,
        val created: Long,
    ) {
        val points: MutableList<Point> = mutableListOf()
        @Volatile var streak: Int? = null
        @Volatile var language: String? = null
        @Volatile var email: String? = null
        @Volatile var pushToken: String? = null
        val totalPoints: Int get() = synchronized(points) { points.sumOf { it.points } }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val lock = Any()
    private val usersById = LinkedHashMap<Int, User>()
    private var nextId = 1

    /** The icons a user can pick; registration picks ids 1 to 8. */
    val icons: List<Pair<Int, String>> = (1..8).map { it to "icon $it" }

    /** Requests turned away for a missing or wrong signature. */
    @Volatile var rejected = 0
        private set

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    val users: List<User> get() = synchronized(lock) { usersById.values.toList() }

    fun user(id: Int): User? = synchronized(lock) { usersById[id] }

    init {
        server.createContext("/v1/") { ex -> ex.use { handle(it) } }
        server.start()
    }

    /** Sets pdd.leaderboard.url, so leaderboard APIs built from now on call this server. */
    fun install(): LeaderboardServer = apply { System.setProperty("pdd.leaderboard.url", "$baseUrl/") }

    override fun close() {
        System.clearProperty("pdd.leaderboard.url")
        server.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val path = ex.requestURI.path
        if (ex.requestMethod != "POST") return reply(ex, 405, error(0, "Method not allowed"))
        val signedOk = signatureOk(ex, path, body)
        if (path == "/v1/test-auth") return reply(ex, 200, authTest(ex, path, body, signedOk))
        if (!signedOk) {
            rejected++
            return reply(ex, 401, error(12, "Wrong signature"))
        }
        val req = try {
            Json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            return reply(ex, 400, error(0, "Malformed body"))
        }
        val bundle = req["bundle_id"]?.jsonPrimitive?.content.orEmpty()
        if (bundle.isBlank()) return reply(ex, 200, error(1, "Bundle id not found"))
        val answer = synchronized(lock) {
            when (path) {
                "/v1/registration" -> register(req, bundle)
                "/v1/get-icons" -> ok { put("icons", iconsJson()) }
                "/v1/get-random-user" -> usersById.values.randomOrNull()?.let { userJson(it) }
                    ?: error(10, "User not registered")
                else -> {
                    val user = req["id"]?.jsonPrimitive?.intOrNull?.let { usersById[it] }
                    if (user == null || user.bundleId != bundle) error(10, "User not registered")
                    else userRoute(path, req, user) ?: return reply(ex, 404, error(0, "No route $path"))
                }
            }
        }
        reply(ex, 200, answer)
    }

    private fun register(req: JsonObject, bundle: String): JsonObject {
        val name = req["name"]?.jsonPrimitive?.content.orEmpty()
        if (!nicknameOk(name)) return error(20, "Wrong nickname")
        val icon = req["icon_id"]?.jsonPrimitive?.intOrNull ?: icons.first().first
        val user = User(
            nextId++, name, icon, req["amplitude_id"]?.jsonPrimitive?.content.orEmpty(), bundle,
            System.currentTimeMillis() / 1000
        )
        usersById[user.id] = user
        return ok { put("id", user.id) }
    }

    private fun userRoute(path: String, req: JsonObject, user: User): JsonObject? = when (path) {
        "/v1/get-user" -> userJson(user)
        "/v1/rename" -> {
            val name = req["new_name"]?.jsonPrimitive?.content.orEmpty()
            if (!nicknameOk(name)) error(20, "Wrong nickname") else ok { user.nickname = name }
        }
        "/v1/update-icon" -> {
            val icon = req["new_icon_id"]?.jsonPrimitive?.intOrNull
            if (icons.none { it.first == icon }) error(40, "Icon id not found") else ok { user.iconId = icon!! }
        }
        "/v1/update-points" -> {
            val list = try {
                req["points"]!!.jsonArray.map {
                    val p = it.jsonObject
                    Point(p["point"]!!.jsonPrimitive.int, p["date"]!!.jsonPrimitive.long,
                        p["type"]?.jsonPrimitive?.content.orEmpty())
                }
            } catch (e: Exception) {
                null
            }
            if (list == null) error(52, "Points wrong format")
            else ok { synchronized(user.points) { user.points.addAll(list) } }
        }
        "/v1/update-additional-data" -> {
            val data = req["data"] as? JsonObject
            ok {
                val daily = data?.get("daily")
                if (daily is JsonObject) user.streak = daily["streak"]?.jsonPrimitive?.intOrNull
                data?.get("language")?.takeIf { it !is JsonNull }?.let { user.language = it.jsonPrimitive.content }
                data?.get("email")?.takeIf { it !is JsonNull }?.let { user.email = it.jsonPrimitive.content }
            }
        }
        "/v1/update-firebase-token" -> ok { user.pushToken = req["token"]?.jsonPrimitive?.content }
        "/v1/get-leagues" -> ok { put("leagues", leaguesJson()) }
        "/v1/get-leaderboards" -> ok { leaderboardJson(user) }
        "/v1/get-leaderboards-league" -> ok {
            leaderboardJson(user)
            put("leagues", leaguesJson())
            put("count_user_moving_up_league", 3)
            put("count_user_moving_down_league", 3)
            put("end_date_challenge", challengeEnd)
        }
        else -> null
    }

    /** 1 to 30 characters, not blank. */
    private fun nicknameOk(name: String) = name.isNotBlank() && name.length <= 30

    /** The user as LeaderboardUserInfoResponse reads it; place counts users with more points, plus one. */
    private fun userJson(user: User): JsonObject {
        val total = user.totalPoints
        val place = usersById.values.count { it.totalPoints > total } + 1
        return ok {
            put("id", user.id)
            put("place", place)
            put("place_league", place)
            put("points", total)
            put("name", user.nickname)
            put("league", 0)
            put("icon", buildJsonObject { put("id", user.iconId); put("url", iconUrl(user.iconId)) })
            put("date_create", user.created)
            put("additional_info", buildJsonObject {
                put("points_graph", buildJsonArray {
                    synchronized(user.points) { user.points.toList() }.forEach { p ->
                        add(buildJsonObject { put("points", p.points); put("date", p.date) })
                    }
                })
                user.streak?.let { put("daily_streak", it) }
                put("total_points", total)
                put("top_position", place)
            })
        }
    }

    /** Every user of the asking user's app, most points first, and the asking user. */
    private fun JsonObjectBuilder.leaderboardJson(user: User) {
        val table = usersById.values.filter { it.bundleId == user.bundleId }.sortedByDescending { it.totalPoints }
        put("leaderboard", buildJsonArray { table.forEach { add(userJson(it)) } })
        put("users_count", table.size)
        put("user", userJson(user))
    }

    /** One league, which every user is in (league 0 of userJson). */
    private fun leaguesJson(): JsonArray = buildJsonArray {
        add(buildJsonObject {
            put("name", "League 1")
            put("icon_previous", "$baseUrl/leagues/0.png")
            put("icon_current", "$baseUrl/leagues/1.png")
            put("icon_next", "$baseUrl/leagues/2.png")
        })
    }

    /** The running challenge ends a week after the server started (seconds). */
    private val challengeEnd: Long = System.currentTimeMillis() / 1000 + 7 * 24 * 3600

    private fun iconsJson(): JsonArray = buildJsonArray {
        icons.forEach { (id, description) ->
            add(buildJsonObject { put("id", id); put("url", iconUrl(id)); put("description", description) })
        }
    }

    private fun iconUrl(id: Int) = "$baseUrl/icons/$id.png"

    private fun authTest(ex: HttpExchange, path: String, body: String, valid: Boolean): JsonObject {
        val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
        val date = ex.requestHeaders.getFirst("Date").orEmpty()
        val nonce = auth.removePrefix("HMAC ").substringBefore(':')
        val data = canonical(ex.requestMethod, path, body, date, nonce)
        return ok {
            put("result", valid)
            put("authorization", auth)
            put("date", date)
            put("url", path)
            put("body", body)
            put("method", ex.requestMethod)
            put("body_md5", bodyHash(body))
            put("nonce", nonce)
            put("data", data)
            put("sign", sign(data))
        }
    }

    private fun signatureOk(ex: HttpExchange, path: String, body: String): Boolean {
        val auth = ex.requestHeaders.getFirst("Authorization") ?: return false
        val date = ex.requestHeaders.getFirst("Date") ?: return false
        if (!auth.startsWith("HMAC ") || ':' !in auth) return false
        val nonce = auth.removePrefix("HMAC ").substringBefore(':')
        val given = auth.substringAfter(':')
        return MessageDigest.isEqual(
            given.toByteArray(), sign(canonical(ex.requestMethod, path, body, date, nonce)).toByteArray()
        )
    }

    private fun canonical(method: String, path: String, body: String, date: String, nonce: String) =
        "$method\n$path\n${bodyHash(body)}\n$date\n$nonce"

    private fun bodyHash(body: String): String =
        if (body.isBlank()) "" else b64(MessageDigest.getInstance("MD5").digest(body.toByteArray()))

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacMD5")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), mac.algorithm))
        return b64(mac.doFinal(data.toByteArray(Charsets.UTF_8)))
    }

    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    /** A success reply; it carries "error": null, which the league-table replies of LeaderboardsApi require. */
    private fun ok(fill: JsonObjectBuilder.() -> Unit): JsonObject =
        buildJsonObject { put("status", "ok"); put("error", JsonNull); fill() }

    private fun error(code: Int, message: String): JsonObject = buildJsonObject {
        put("status", "error")
        put("error", buildJsonObject { put("code", code); put("message", message) })
    }

    private fun reply(ex: HttpExchange, status: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
