// Stand-in for the commenting SDK's comment backend (REST, JSON), which cannot be had here. It runs on
// this machine's loopback only, keeps what it is sent (spots' settings, users and their tokens,
// comments, ranks, reports, typing pings, notifications, follows, events) and computes each answer
// from the request. The SDK reaches it when the system property landazo.base.url holds its baseUrl
// (README, "Stand-ins").
package server.comments

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class CommentServer(port: Int = 0) : AutoCloseable {

    /** One request as it arrived: method, path, lower-case headers and body. */
    data class Request(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /** A user the server knows; a guest until SSO signs them in. */
    class User(val id: String, var registered: Boolean = false, var name: String? = null) {
        val follows: MutableSet<String> = mutableSetOf()
        val notifications: MutableList<Notification> = mutableListOf()
    }

    class Notification(val id: String, val userName: String, val articleTitle: String, var read: Boolean = false)

    /** A comment or reply; time counts up with each comment, createdAt is in seconds. */
    class Comment(
        val id: String, val postId: String, val parentId: String?, val rootId: String?, val userId: String,
        val depth: Int, val content: JsonArray, val time: Long, val createdAt: Long
    ) {
        var status = "published"
        val ranks: MutableMap<String, Int> = mutableMapOf()
        val reportedBy: MutableSet<String> = mutableSetOf()
        fun score() = ranks.values.sum()
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val clock = AtomicLong()
    val requests: MutableList<Request> = Collections.synchronizedList(mutableListOf())
    private val users = mutableMapOf<String, User>() // by token
    private val pendingCodes = mutableMapOf<String, User>() // code A -> user who asked
    private val comments = mutableListOf<Comment>()
    private val typing = mutableMapOf<Pair<String, String>, Long>() // (post, user) -> millis
    val images: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())
    val viewed: MutableMap<String, MutableSet<String>> = mutableMapOf() // user id -> message ids
    val events: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    /** Spots whose SDK is switched off, and how long each config stays valid. */
    val disabledSpots: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** Spots whose config forces guests to register before they post. */
    val forceRegisterSpots: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    @Volatile var configValiditySeconds: Long = 21600
    /** Comment labels by spot, as its config serves them: section -> {labels, guideline_text, max_selected, min_selected}. */
    val commentLabels: MutableMap<String, Map<String, Any>> = Collections.synchronizedMap(mutableMapOf())
    /** Words the moderation rejects: a comment holding one is answered "rejected" and not kept. */
    val rejectedWords: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** While set, reading a conversation fails with a server error. */
    @Volatile var failReads = false

    /**
     * A spot's ads as its publisher sets them up, all off until set: monetization and the banner,
     * interstitial and web-view ads switches of its config, ad tag codes by component
     * ("sdk_banner", "sdk_interstitial"), A/B groups by test name ("55" picks the ad provider, "56"
     * the web-view ad), its PubMatic account and its web-view ads by group.
     */
    class SpotAds(
        var monetized: Boolean = false, var bannerEnabled: Boolean = false, var interstitialEnabled: Boolean = false,
        var webAdsEnabled: Boolean = false, val tags: MutableMap<String, String> = mutableMapOf(),
        val abGroups: MutableMap<String, String> = mutableMapOf(), var pubmatic: Map<String, Any>? = null,
        var webViewAds: Map<String, Map<String, String>>? = null
    )
    val spotAds: MutableMap<String, SpotAds> = Collections.synchronizedMap(mutableMapOf())

    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { synchronized(this) { serve(it) } } }
        server.start()
    }

    override fun close() = server.stop(0)

    /** The code B that the host's backend makes of a code A for its user: "<code A>:<user name>". */
    fun codeB(codeA: String, hostUserName: String) = "$codeA:$hostUserName"

    private fun serve(exchange: HttpExchange) {
        val bytes = exchange.requestBody.readBytes()
        val request = Request(
            exchange.requestMethod,
            exchange.requestURI.path,
            exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
            bytes.decodeToString()
        )
        requests += request
        // A caller without a token becomes a new guest user, whose token comes back in the
        // authorization header; an unknown token is refused.
        val token = request.headers["authorization"] ?: newToken(exchange, User(UUID.randomUUID().toString()))
        val user = users[token] ?: return exchange.answer(401, mapOf("error" to "unknown token"))
        val postId = request.headers["x-post-id"].orEmpty()
        val ads = spotAds[request.headers["x-spot-id"]] ?: SpotAds()
        val body = if (request.body.isBlank() || request.headers["content-type"].orEmpty().startsWith("image/")) JsonObject() else gson.fromJson(request.body, JsonObject::class.java)
        val parts = request.path.trim('/').split('/')
        val answer: Pair<Int, Any?> = when ("${request.method} ${parts[0]}/${parts.getOrElse(1) { "" }}") {
            "GET config/${parts.getOrNull(1)}" -> 200 to config(parts[1])
            "GET user/" -> 200 to userJson(user)
            "POST user/sso" -> sso(exchange, user, parts.getOrNull(2), body)
            "POST user/logout" -> {
                users.remove(token)
                newToken(exchange, User(UUID.randomUUID().toString()))
                200 to null
            }
            "POST user/refresh-token" -> {
                users.remove(token)
                newToken(exchange, user)
                200 to userJson(user)
            }
            "POST conversation/read" -> if (failReads) 500 to mapOf("error" to "unavailable") else 200 to read(postId, body)
            "POST conversation/comment" -> create(postId, user, body)
            "POST image/upload" -> upload(bytes)
            "POST conversation/rank" -> rank(user, body)
            "POST conversation/delete" -> find(body)?.let {
                if (it.userId != user.id) 403 to mapOf("error" to "not the author") else { it.status = "deleted"; 200 to null }
            } ?: (404 to null)
            "POST conversation/report" -> find(body)?.let { it.reportedBy += user.id; 200 to null } ?: (404 to null)
            "POST conversation/share" -> find(body)?.let { 200 to mapOf("reference" to "${baseUrl}share/$postId/${it.id}") } ?: (404 to null)
            "POST conversation/typing" -> {
                typing[postId to user.id] = System.currentTimeMillis()
                200 to null
            }
            "POST conversation/realtime" -> 200 to realtime(postId, user, body)
            "POST conversation/async" -> {
                viewed.getOrPut(user.id) { mutableSetOf() } += body.getAsJsonArray("message_ids").map { it.asString }
                200 to null
            }
            "GET notifications/" -> 200 to user.notifications.filter { !it.read }
                .map { mapOf("id" to it.id, "user_name" to it.userName, "article_title" to it.articleTitle) }
            "POST notifications/${parts.getOrNull(1)}" -> {
                user.notifications.filter { it.id == parts[1] }.forEach { it.read = true }
                200 to null
            }
            "GET notifications/counter" -> 200 to mapOf("total_count" to user.notifications.count { !it.read })
            "GET profile/${parts.getOrNull(1)}" -> profile(user, parts, exchange.requestURI.query)
            "POST profile/${parts.getOrNull(1)}" -> {
                if (parts.getOrNull(2) == "follow") user.follows += parts[1] else user.follows -= parts[1]
                200 to null
            }
            "POST ads/config" -> 200 to mapOf("geo" to "local", "monetization_id" to postId, "success" to true,
                "tags" to ads.tags.map { (component, code) -> mapOf("code" to code, "component" to component, "id" to component) })
            "GET ads/ab-groups" -> 200 to mapOf("ab_data" to ads.abGroups.map { mapOf("test_name" to it.key, "group" to it.value) })
            "POST analytics/event", "POST analytics/error" -> {
                events += postId to body
                200 to null
            }
            else -> 404 to mapOf("error" to "no ${request.method} ${request.path}")
        }
        exchange.answer(answer.first, answer.second)
    }

    private fun newToken(exchange: HttpExchange, user: User): String = UUID.randomUUID().toString().also {
        users[it] = user
        exchange.responseHeaders.set("authorization", it)
    }

    /**
     * start: a secret (a JWT) signs its subject in at once; without one, a code A is handed out for
     * the host's backend. complete: a code B made of a handed-out code A signs the user in under a
     * new token.
     */
    private fun sso(exchange: HttpExchange, user: User, step: String?, body: JsonObject): Pair<Int, Any?> =
        when (step) {
            "start" -> {
                val secret = body.get("secret")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
                if (secret != null) {
                    val payload = secret.split('.').getOrNull(1)?.let {
                        runCatching { gson.fromJson(String(Base64.getUrlDecoder().decode(it)), JsonObject::class.java) }.getOrNull()
                    } ?: return 400 to mapOf("error" to "not a JWT")
                    user.registered = true
                    user.name = payload.get("sub")?.asString ?: payload.get("user_id")?.asString
                    200 to mapOf("code_a" to null, "auto_complete" to true, "user" to userJson(user))
                } else {
                    val codeA = UUID.randomUUID().toString()
                    pendingCodes[codeA] = user
                    200 to mapOf("code_a" to codeA, "auto_complete" to false)
                }
            }
            "complete" -> {
                val codeB = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("code_b=") }?.substringAfter("code_b=")
                    ?.let { java.net.URLDecoder.decode(it, "UTF-8") }.orEmpty()
                val asker = pendingCodes.remove(codeB.substringBefore(':'))
                if (asker == null) 403 to mapOf("error" to "unknown code") else {
                    asker.registered = true
                    asker.name = codeB.substringAfter(':')
                    newToken(exchange, asker)
                    200 to mapOf("user" to userJson(asker))
                }
            }
            else -> 404 to null
        }

    /** Stores an uploaded photo under a new id and answers the id with the size read from the image. */
    private fun upload(bytes: ByteArray): Pair<Int, Any?> {
        // A PNG holds its width and height in the header chunk, right after the 8-byte signature.
        if (bytes.size < 24 || !bytes.copyOfRange(1, 4).contentEquals("PNG".toByteArray())) return 400 to mapOf("error" to "not a PNG")
        val header = java.nio.ByteBuffer.wrap(bytes, 16, 8)
        val id = UUID.randomUUID().toString()
        images[id] = bytes
        return 200 to mapOf("asset_id" to id, "width" to header.int, "height" to header.int)
    }

    private fun find(body: JsonObject) = comments.firstOrNull { it.id == body.get("message_id")?.asString }

    private fun create(postId: String, user: User, body: JsonObject): Pair<Int, Any?> {
        val parentId = body.get("parent_id")?.takeIf { !it.isJsonNull }?.asString
        val parent = parentId?.let { id -> comments.firstOrNull { it.id == id } ?: return 404 to mapOf("error" to "no parent") }
        val name = body.getAsJsonObject("metadata")?.get("display_name")?.takeIf { !it.isJsonNull }?.asString
        if (name != null && !user.registered) user.name = name
        val comment = Comment(
            UUID.randomUUID().toString(), postId, parentId, parent?.let { it.rootId ?: it.id }, user.id,
            (parent?.depth ?: -1) + 1, body.getAsJsonArray("content") ?: JsonArray(), clock.incrementAndGet(),
            System.currentTimeMillis() / 1000
        )
        if (rejectedWords.any { word -> comment.content.any { it.asJsonObject.get("text")?.asString.orEmpty().contains(word, true) } }) {
            comment.status = "rejected"
            return 200 to commentJson(comment, 0, 0, user)
        }
        comments += comment
        // The parent's author hears of a reply by someone else.
        if (parent != null && parent.userId != user.id) {
            users.values.firstOrNull { it.id == parent.userId }?.notifications
                ?.add(Notification(UUID.randomUUID().toString(), user.name ?: user.id, postId))
        }
        return 200 to commentJson(comment, 0, 0, user)
    }

    private fun rank(user: User, body: JsonObject): Pair<Int, Any?> {
        val comment = find(body) ?: return 404 to null
        val operation = body.get("operation").asInt
        if (operation == 0) comment.ranks.remove(user.id) else comment.ranks[user.id] = operation
        return 200 to mapOf(
            "ranks_up" to comment.ranks.values.count { it > 0 }, "ranks_down" to comment.ranks.values.count { it < 0 },
            "ranked_by_current_user" to (comment.ranks[user.id] ?: 0)
        )
    }

    /**
     * Root comments sorted best (score, then newest), newest or oldest, with replies (oldest first)
     * to the asked depth; or, with a parent id, that parent with one page of its replies.
     */
    private fun read(postId: String, body: JsonObject): Map<String, Any?> {
        val offset = body.get("offset")?.asInt ?: 0
        val count = body.get("count")?.asInt ?: 16
        val depth = body.get("depth")?.asInt ?: 2
        val parentId = body.get("parent_id")?.takeIf { !it.isJsonNull }?.asString
        val sortBy = body.get("sort_by")?.asString ?: "best"
        val live = comments.filter { it.postId == postId && it.status != "deleted" }
        val shown = if (parentId == null) {
            val roots = live.filter { it.parentId == null }.let { roots ->
                when (sortBy) {
                    "newest" -> roots.sortedByDescending { it.time }
                    "oldest" -> roots.sortedBy { it.time }
                    else -> roots.sortedWith(compareByDescending<Comment> { it.score() }.thenByDescending { it.time })
                }
            }
            roots.drop(offset).take(count).map { commentJson(it, depth - 1, count, null, live) }
        } else {
            live.filter { it.id == parentId }.map { commentJson(it, 1, count, null, live, offset) }
        }
        val userIds = live.map { it.userId }.toSet()
        return mapOf(
            "conversation_id" to postId, "messages_count" to live.size, "sort_by" to sortBy, "comments" to shown,
            "users" to users.values.filter { it.id in userIds }.distinctBy { it.id }.associate { it.id to userJson(it) }
        )
    }

    private fun commentJson(
        c: Comment, depth: Int, count: Int, author: User?, live: List<Comment> = emptyList(), offset: Int = 0
    ): Map<String, Any?> {
        val children = live.filter { it.parentId == c.id }.sortedBy { it.time }
        val page = if (depth > 0) children.drop(offset).take(count) else emptyList()
        return mapOf(
            "id" to c.id, "parent_id" to c.parentId, "root_comment" to c.rootId, "user_id" to c.userId,
            "depth" to c.depth, "content" to c.content, "status" to c.status, "replies_count" to children.size,
            "replies" to page.map { commentJson(it, depth - 1, count, null, live) },
            "offset" to offset + page.size, "has_next" to (offset + page.size < children.size),
            "user" to author?.let { userJson(it) }
        )
    }

    /** The message count, other users typing in the last 10 s, and messages written since the asked time. */
    private fun realtime(postId: String, user: User, body: JsonObject): Map<String, Any?> {
        val now = System.currentTimeMillis()
        val since = body.get("timestamp")?.asLong ?: 0
        return mapOf(
            "server_timestamp" to now / 1000, "next_fetch" to now / 1000 + 5,
            "messages_count" to comments.count { it.postId == postId && it.status != "deleted" },
            "typing_count" to typing.count { (key, at) -> key.first == postId && key.second != user.id && now - at < 10_000 },
            "new_messages" to comments.filter { it.postId == postId && it.createdAt >= since && it.status != "deleted" }
                .map { mapOf("message_id" to it.id, "user_id" to it.userId) },
            "online_users" to mapOf("count" to requests.filter { it.headers["x-post-id"] == postId }
                .mapNotNull { it.headers["authorization"] }.toSet().size)
        )
    }

    /** A profile with whether the asker follows it; posts come 10 a page, newest first. */
    private fun profile(asker: User, parts: List<String>, query: String?): Pair<Int, Any?> {
        val person = users.values.firstOrNull { it.id == parts[1] } ?: return 404 to mapOf("error" to "no user")
        if (parts.getOrNull(2) != "posts") return 200 to mapOf("user" to userJson(person), "is_following" to (person.id in asker.follows))
        val offset = query.orEmpty().split('&').firstOrNull { it.startsWith("offset=") }?.substringAfter('=')?.toInt() ?: 0
        val own = comments.filter { it.userId == person.id && it.status != "deleted" }.sortedByDescending { it.time }
        val page = own.drop(offset).take(10)
        return 200 to mapOf(
            "posts" to page.map { c ->
                val to = c.parentId?.let { p -> comments.first { it.id == p }.userId }
                    ?.let { id -> users.values.firstOrNull { it.id == id }?.let { it.name ?: it.id } }
                mapOf(
                    "time" to c.createdAt, "comment" to c.content.firstOrNull { it.asJsonObject.get("type")?.asString == "text" }
                        ?.asJsonObject?.get("text")?.asString.orEmpty(),
                    "article_description" to c.postId, "article_image_url" to null, "reply_to_user_name" to to
                )
            },
            "offset" to offset + page.size, "has_next" to (offset + page.size < own.size)
        )
    }

    private fun config(spotId: String, ads: SpotAds = spotAds[spotId] ?: SpotAds()) = mapOf(
        "init" to mapOf(
            "id" to spotId, "name" to "Spot $spotId", "brand_color" to "#1E88E5", "main_language" to "en",
            "monetized" to ads.monetized, "policy.force_register" to (spotId in forceRegisterSpots), "sort_by" to "best",
            "website_url" to "https://$spotId.example", "connect_networks" to emptyList<String>(),
            "sso_enabled" to true, "giphy_level" to "G"
        ),
        "conversation" to mapOf("notify_typing_interval_sec" to 3),
        "realtime" to mapOf("start_timeout_milliseconds" to 1000),
        "shared" to mapOf("enable_comment_labels" to (spotId in commentLabels), "comment_labels" to commentLabels[spotId].orEmpty(), "votes_type" to "like"),
        "mobile-sdk" to mapOf(
            "enabled" to (spotId !in disabledSpots), "locale" to "en_US", "realtime_enabled" to true,
            "typing_enabled" to true, "blitz_enabled" to true, "profile_enabled" to true,
            "notifications_enabled" to true, "config_validation_time_seconds" to configValiditySeconds,
            "openweb_website_url" to "https://$spotId.example", "openweb_privacy_url" to "https://$spotId.example/privacy",
            "openweb_terms_url" to "https://$spotId.example/terms", "play_store_url" to "https://$spotId.example/app",
            "pre_conversation_banner_enabled" to ads.bannerEnabled, "interstitial_enabled" to ads.interstitialEnabled,
            "web_ads_enabled" to ads.webAdsEnabled, "pubmatic_config" to ads.pubmatic, "ads_web_view_config_v2" to ads.webViewAds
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
