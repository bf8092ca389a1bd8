// Stand-in for the commenting SDK's comment backend (REST, JSON), which cannot be had here. It runs on
// this machine's loopback only, keeps what it is sent (spots' settings, users, events) and computes
// each answer from the request. The SDK reaches it when the system property landazo.base.url holds
// its baseUrl (README, "Stand-ins").
package server.comments

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID

class CommentServer(port: Int = 0) : AutoCloseable {

    /** One request as it arrived: method, path, lower-case headers and body. */
    data class Request(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /** A user the server knows, by the token it gave them. */
    data class User(val id: String, var registered: Boolean = false, var name: String? = null)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val requests: MutableList<Request> = Collections.synchronizedList(mutableListOf())
    private val users = Collections.synchronizedMap(mutableMapOf<String, User>())
    val events: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    /** Spots whose SDK is switched off, and how long each config stays valid. */
    val disabledSpots: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    @Volatile var configValiditySeconds: Long = 21600

    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val request = Request(
            exchange.requestMethod,
            exchange.requestURI.path,
            exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
            exchange.requestBody.readBytes().decodeToString()
        )
        requests += request
        // A caller without a token becomes a new guest user, whose token comes back in the
        // authorization header; an unknown token is refused.
        val token = request.headers["authorization"] ?: UUID.randomUUID().toString().also {
            users[it] = User(UUID.randomUUID().toString())
            exchange.responseHeaders.add("authorization", it)
        }
        val user = users[token] ?: return exchange.answer(401, mapOf("error" to "unknown token"))
        val postId = request.headers["x-post-id"].orEmpty()
        val parts = request.path.trim('/').split('/')
        when {
            request.method == "GET" && parts[0] == "config" && parts.size == 2 -> exchange.answer(200, config(parts[1]))
            request.method == "GET" && request.path == "/user" -> exchange.answer(200, userJson(user))
            request.method == "POST" && request.path == "/ads/config" ->
                exchange.answer(200, mapOf("geo" to "local", "monetization_id" to postId, "success" to true, "tags" to emptyList<Any>()))
            request.method == "GET" && request.path == "/ads/ab-groups" -> exchange.answer(200, mapOf("ab_data" to emptyList<Any>()))
            request.method == "POST" && request.path.startsWith("/analytics/") -> {
                events += postId to gson.fromJson(request.body, JsonObject::class.java)
                exchange.answer(200, null)
            }
            else -> exchange.answer(404, mapOf("error" to "no ${request.method} ${request.path}"))
        }
    }

    private fun config(spotId: String) = mapOf(
        "init" to mapOf(
            "id" to spotId, "name" to "Spot $spotId", "brand_color" to "#1E88E5", "main_language" to "en",
            "monetized" to false, "policy.force_register" to false, "sort_by" to "best",
            "website_url" to "https://$spotId.example", "connect_networks" to emptyList<String>(),
            "sso_enabled" to true, "giphy_level" to "G"
        ),
        "conversation" to mapOf("notify_typing_interval_sec" to 3),
        "realtime" to mapOf("start_timeout_milliseconds" to 1000),
        "mobile-sdk" to mapOf(
            "enabled" to (spotId !in disabledSpots), "locale" to "en_US", "realtime_enabled" to true,
            "typing_enabled" to true, "blitz_enabled" to true, "profile_enabled" to true,
            "notifications_enabled" to true, "config_validation_time_seconds" to configValiditySeconds,
            "openweb_website_url" to "https://$spotId.example", "openweb_privacy_url" to "https://$spotId.example/privacy",
            "openweb_terms_url" to "https://$spotId.example/terms", "play_store_url" to "https://$spotId.example/app"
        )
    )

    private fun userJson(user: User) = mapOf(
        "id" to user.id, "display_name" to user.name, "user_name" to user.name, "registered" to user.registered,
        "is_admin" to false, "is_journalist" to false, "is_moderator" to false, "is_super_admin" to false,
        "online" to true, "token_expiration" to System.currentTimeMillis() + 3_600_000
    )

    private fun HttpExchange.answer(code: Int, body: Any?) {
        val bytes = (if (body == null) "{}" else gson.toJson(body)).toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }
}
