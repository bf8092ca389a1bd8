/*
 * Stand-in for the app's servers, which cannot be had here: the content API (articles, videos,
 * playlists, slotters, releases, people), the token and entitlement endpoints, comment counts,
 * the remote config file, site search, the GraphQL endpoint (sign-in, register, sign-out, albums),
 * the forgot-password mail request, the ad opt-out check and the video-info lookup, plus the media files its data points at.
 * It listens on 127.0.0.1 only. The app reaches it through ApiHelper.baseUrl, which keeps the
 * original host as the first path segment (/apis.example/article/v3/...); that segment is dropped
 * and the rest is routed. Every answer is computed from the request and the data in ContentData.kt;
 * users, issued tokens and opt-outs are kept while the server runs. Entitlements always answer
 * unpaid. Start alone: see README, "Stand-ins".
 */
package server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO

class ContentServer private constructor(port: Int) {

    private class Reply(val status: Int, val type: String, val body: ByteArray)

    private class Request(val path: String, val query: Map<String, String>, val body: String, val base: String, val auth: String?)

    class User(val id: Int, val nickname: String, val email: String, val password: String, val created: String) {
        var ticket = UUID.randomUUID().toString()
        var token: String? = null
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val users = mutableListOf(User(1001, "reader", "reader@example.com", "correct horse", "2020-03-01T12:00:00Z"))
    private val clientTokens = mutableSetOf<String>()
    private val optedOut = mutableMapOf<String, Boolean>()

    /** Each request's path and decoded query, in the order they came. */
    val asked = ConcurrentLinkedQueue<String>()

    /** The address to give ApiHelper.baseUrl. */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { handle(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val path = ex.requestURI.path.trim('/').substringAfter('/', "")
            asked += "$path?$q"
            route(Request(path, q, ex.requestBody.readBytes().toString(Charsets.UTF_8),
                "http://${ex.requestHeaders.getFirst("Host")}", ex.requestHeaders.getFirst("Authorization")))
        } catch (e: Exception) {
            json(mapOf("error" to e.toString()), 500)
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun json(value: Any?, status: Int = 200) = Reply(status, "application/json", gson.toJson(value).toByteArray())

    private fun notFound(what: String) = json(mapOf("error" to "$what not found"), 404)

    private fun one(doc: Map<String, Any?>?, what: String) = doc?.let { json(it) } ?: notFound(what)

    @Suppress("UNCHECKED_CAST")
    private fun parse(text: String?): Map<String, Any?> =
        if (text.isNullOrBlank()) emptyMap() else gson.fromJson(text, Map::class.java) as Map<String, Any?>

    private val routes: List<Pair<Regex, (List<String>, Request) -> Reply>> = listOf(
        Regex("article/v3/articles/search") to { _, r -> json(search(ContentData(r.base).articles, parse(r.query["q"]))) },
        Regex("article/v3/articles/slugs/(.+)") to { m, r -> json(page(m[1].split(',').mapNotNull { s -> ContentData(r.base).articles.find { slug(it) == s } }, 0, 100)) },
        Regex("article/v3/articles/slug/(.+)") to { m, r -> one(ContentData(r.base).articles.find { slug(it) == m[1] }, "article ${m[1]}") },
        Regex("article/v3/articles/([^/]+)") to { m, r -> one(ContentData(r.base).articles.find { it["articleId"] == m[1] }, "article ${m[1]}") },
        Regex("video/v3/videos/search") to { _, r -> json(search(ContentData(r.base).videos, parse(r.query["q"]))) },
        Regex("video/v3/videos/slug/(.+)") to { m, r -> one(ContentData(r.base).videos.find { slug(it) == m[1] }, "video ${m[1]}") },
        Regex("video/v3/videos/([^/]+)") to { m, r -> one(ContentData(r.base).videos.find { it["videoId"] == m[1] }, "video ${m[1]}") },
        Regex("video/v3/playlists/slug/(.+)") to { m, r -> one(ContentData(r.base).playlist(null, m[1]), "playlist ${m[1]}") },
        Regex("video/v3/playlists/([^/]+)") to { m, r -> one(ContentData(r.base).playlist(m[1], null), "playlist ${m[1]}") },
        Regex("slotter/v3/slotters/homepage/homepage-(\\w+)") to { m, r ->
            val d = ContentData(r.base)
            if (m[1] in d.regions) json(mapOf("slotters" to d.homepage(m[1]))) else notFound("homepage ${m[1]}")
        },
        Regex("slotter/v3/slotters/(.+)/_published") to { m, r ->
            val d = ContentData(r.base)
            one(d.regions.flatMap { d.homepage(it) }.find { (it["meta"] as Map<*, *>)["slug"] == m[1] }, "slotter ${m[1]}")
        },
        Regex("object/v3/releases/search") to { _, r -> json(search(ContentData(r.base).releases, parse(r.query["q"]))) },
        Regex("v1.0/social/rest/people/(\\d+)/@self") to { m, r ->
            users.find { it.id == m[1].toInt() }?.let { u ->
                json(mapOf("entry" to listOf(mapOf("id" to u.id, "displayName" to u.nickname, "created" to u.created,
                    "thumbnailUrl" to "${r.base}/media/${u.nickname}.png"))))
            } ?: notFound("person ${m[1]}")
        },
        Regex("v3/authorization/oauth/token") to { _, r ->
            if (r.query["grant_type"] != "client_credentials" || r.query["client_id"].isNullOrEmpty()) {
                json(mapOf("error" to "invalid_client"), 400)
            } else {
                val token = UUID.randomUUID().toString().also { clientTokens += it }
                json(mapOf("access_token" to token, "token_type" to "bearer", "expires_in" to 3600))
            }
        },
        Regex("v3/entitlements/title/(prime|apps)/([^/]+)") to { m, r ->
            if (r.query["oauth_token"] !in clientTokens) json(mapOf("error" to "invalid_token"), 401)
            else json(mapOf("data" to listOf(mapOf("userId" to m[2], "titles" to mapOf(if (m[1] == "prime") "prime" to "false" else "tester" to "false")))))
        },
        Regex("v3/users/password/forgot") to { _, r ->
            val email = parse(r.body)["email"]?.toString().orEmpty()
            if ('@' !in email) json(mapOf("error" to "invalid email"), 400)
            else json(mapOf("email" to email, "sent" to users.any { it.email.equals(email, true) }))
        },
        Regex("api/v1/site/assets/count") to { _, r ->
            val counts = ContentData(r.base).commentCounts
            json(mapOf("assets" to (parse(r.body)["ids"] as? List<*>).orEmpty().map { mapOf("id" to it.toString(), "count" to (counts[it.toString()] ?: 0)) }))
        },
        Regex("json(/stg)?/android-config-v5.json") to { _, r -> json(ContentData(r.base).config()) },
        Regex("search") to { _, r -> json(siteSearch(ContentData(r.base), r.query["q"].orEmpty(), r.query["page"]?.toIntOrNull() ?: 0)) },
        Regex("graphql") to { _, r -> json(graphql(parse(r.body), r)) },
        Regex("mobile_(check|optin|optout)") to { m, r ->
            val adId = r.query.keys.firstOrNull().orEmpty()
            if (m[1] != "check") optedOut[adId] = m[1] == "optout"
            json(listOfNotNull(optedOut[adId]?.let { mapOf("id" to adId, "opt_out" to it) }))
        },
        Regex("youtube/v3/videos") to { _, r ->
            json(mapOf("items" to r.query["id"].orEmpty().split(',').filter { it.isNotEmpty() }.map {
                // Answers every id given with a made-up title and thumbnail and checks no key or
                // part parameter; the YouTube Data API returns items only for videos that exist,
                // with the parts asked for, and refuses a request without a valid key.
                mapOf("id" to it, "snippet" to mapOf("title" to "Clip $it", "thumbnails" to mapOf("medium" to mapOf("url" to "${r.base}/media/clip-$it.png"))))
            }))
        },
        Regex("(?:[^/]+/)?([^/]+)\\.png") to { m, _ -> Reply(200, "image/png", png(m[1])) },
        Regex("([^/]+)\\.m3u8") to { m, r -> video(r, m[1])?.let { Reply(200, "application/vnd.apple.mpegurl", hls(m[1], it).toByteArray()) } ?: notFound("video ${m[1]}") },
        Regex("([^/]+)-(\\d+)\\.ts") to { m, r -> video(r, m[1])?.let { Reply(200, "video/mp2t", ts()) } ?: notFound("video ${m[1]}") },
        Regex("([^/]+)\\.vtt") to { m, r -> video(r, m[1])?.let { Reply(200, "text/vtt", "WEBVTT\n\n00:00.000 --> 00:05.000\n${(it["metadata"] as Map<*, *>)["title"]}\n".toByteArray()) } ?: notFound("video ${m[1]}") },
        Regex("([^/]+)-(\\d+)\\.mp4") to { m, r -> video(r, m[1])?.let { Reply(200, "video/mp4", mp4(duration(it))) } ?: notFound("video ${m[1]}") })

    private fun route(r: Request): Reply {
        // Media files are served under /media/, the server's own first segment.
        for ((regex, answer) in routes) regex.matchEntire(r.path)?.let { return answer(it.groupValues, r) }
        return notFound(r.path)
    }

    // ===== content API search: rules, dates, sort and page =====

    private fun slug(doc: Map<String, Any?>) = (doc["metadata"] as Map<*, *>)["slug"]

    /** The strings at a dotted path; lists are walked, objects stand for their slug (or just for being there). */
    private fun values(doc: Any?, path: String): List<String> {
        var nodes = listOf(doc)
        for (key in path.split('.')) nodes = nodes.flatMap { n -> (n as? Map<*, *>)?.get(key).let { if (it is List<*>) it else listOf(it) } }.filterNotNull()
        return nodes.map { if (it is Map<*, *>) (it["slug"] ?: "*").toString() else if (it is Number && it.toDouble() % 1 == 0.0) it.toLong().toString() else it.toString() }
    }

    private fun strings(v: Any?): List<String> = when (v) {
        is List<*> -> v.map { it.toString() }
        null -> emptyList()
        else -> v.toString().split(',').filter { it.isNotEmpty() }
    }

    private fun matches(doc: Map<String, Any?>, rule: Map<*, *>): Boolean {
        val have = values(doc, rule["field"].toString())
        val want = strings(rule["value"])
        return when (rule["condition"]) {
            "containsAll" -> want.all { it in have }
            "containsOne", "in" -> want.any { it in have }
            "exists" -> have.any { it.isNotEmpty() }
            else -> rule["value"]?.toString() in have
        }
    }

    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    private fun instant(s: String?): Instant? = try { OffsetDateTime.parse(s, dateFormat).toInstant() } catch (e: Exception) { null }

    private fun search(docs: List<Map<String, Any?>>, q: Map<String, Any?>): Map<String, Any?> {
        val rules = (q["rules"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        val filters = listOf("states" to "metadata.state", "networks" to "metadata.networks", "regions" to "metadata.regions")
            .map { (param, path) -> strings(q[param]) to path }.filter { it.first.isNotEmpty() }
        val from = instant(q["fromDate"] as? String)
        val to = instant(q["toDate"] as? String)
        var hits = docs.filter { d ->
            filters.all { (want, path) -> values(d, path).any { it in want } } &&
                (if (q["matchRule"] == "matchAny") rules.isEmpty() || rules.any { matches(d, it) } else rules.all { matches(d, it) }) &&
                instant(values(d, "metadata.publishDate").firstOrNull()).let { t -> (from == null || t != null && !t.isBefore(from)) && (to == null || t != null && !t.isAfter(to)) }
        }
        (q["sortBy"] as? String)?.let { by ->
            fun key(d: Map<String, Any?>) = values(d, by).firstOrNull().let { v -> instant(v)?.toEpochMilli()?.toDouble() ?: v?.toDoubleOrNull() }
            hits = hits.sortedWith(compareBy<Map<String, Any?>> { key(it) }.thenBy { values(it, by).firstOrNull() })
            if (q["sortOrder"] == "desc") hits = hits.reversed()
        }
        return page(hits, (q["startIndex"] as? Number)?.toInt() ?: 0, (q["count"] as? Number)?.toInt() ?: 20)
    }

    /** The list shape of the content API. */
    private fun page(hits: List<Map<String, Any?>>, start: Int, count: Int): Map<String, Any?> {
        val data = hits.drop(start).take(count)
        return mapOf("count" to data.size, "startIndex" to start, "endIndex" to start + data.size - 1,
            "isMore" to (start + data.size < hits.size), "total" to hits.size, "data" to data)
    }

    // ===== site search: words in titles and descriptions, ten typed items a page, pages from 0 =====

    private fun siteSearch(d: ContentData, q: String, page: Int): Map<String, Any?> {
        val words = q.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        fun text(doc: Map<String, Any?>) = listOf("metadata.headline", "metadata.title", "metadata.name", "metadata.description", "promo.summary", "metadata.slug", "name", "description")
            .flatMap { values(doc, it) }.joinToString(" ").lowercase()
        val hits = (d.articles + d.videos + d.releases + d.wikis).filter { doc -> words.isNotEmpty() && words.all { it in text(doc) } }
        return mapOf("page" to page, "isMore" to (hits.size > (page + 1) * 10), "data" to hits.drop(page * 10).take(10))
    }

    // ===== GraphQL: the app's operations by name =====

    private fun userFields(u: User, base: String) = mapOf("__typename" to "User", "profileId" to u.id, "provider" to "email", "email" to u.email,
        "ticket" to u.ticket, "token" to u.token,
        "social" to mapOf("__typename" to "Social", "thumbnailUrl" to "$base/media/${u.nickname}.png", "displayName" to u.nickname, "created" to u.created),
        "entitlements" to mapOf("__typename" to "Entitlements",
            "prime" to mapOf("__typename" to "Prime", "isPrime" to false, "adsDisabled" to false),
            "apps" to mapOf("__typename" to "Apps", "tester" to false)))

    private fun signedIn(u: User): User = u.apply { ticket = UUID.randomUUID().toString(); token = UUID.randomUUID().toString() }

    private fun graphql(body: Map<String, Any?>, r: Request): Map<String, Any?> {
        val op = body["operationName"] as? String
            ?: Regex("(?:query|mutation)\\s+(\\w+)").find(body["query"]?.toString().orEmpty())?.groupValues?.get(1)
        val variables = (body["variables"] as? Map<*, *>).orEmpty().mapKeys { it.key.toString() }
        fun variable(name: String) = variables[name]?.toString().orEmpty()
        fun answer(field: String, value: Any?, error: String?) = mapOf("data" to mapOf(field to value), "errors" to error?.let { listOf(mapOf("message" to it)) })
        return when (op) {
            "GetAuthTokenQuery" -> users.find { it.ticket == variable("ticket") }.let { u ->
                answer("getAuthToken", u?.let { userFields(it.apply { token = token ?: UUID.randomUUID().toString() }, r.base) }, if (u == null) "Invalid ticket" else null)
            }
            "SignInUserMutation" -> users.find { it.email.equals(variable("email"), true) && it.password == variable("password") }.let { u ->
                val error = if (variable("captcha").isEmpty()) "Captcha required" else if (u == null) "Invalid email or password" else null
                answer("signInUser", if (error == null) userFields(signedIn(u!!), r.base) else null, error)
            }
            "RegisterUserMutation" -> {
                val error = when {
                    listOf("nickname", "email", "password", "captcha").any { variable(it).isEmpty() } -> "Nickname, email, password and captcha are required"
                    users.any { it.email.equals(variable("email"), true) } -> "Email is already registered"
                    users.any { it.nickname.equals(variable("nickname"), true) } -> "Nickname is taken"
                    else -> null
                }
                val user = if (error == null) signedIn(User((users.maxOf { it.id }) + 1, variable("nickname"), variable("email"), variable("password"),
                    Instant.now().toString()).also { users += it }) else null
                answer("registerUser", user?.let { userFields(it, r.base) }, error)
            }
            "SignOutUserMutation" -> users.find { it.token != null && r.auth == "Bearer ${it.token}" }.let { u ->
                u?.token = null
                answer("signOutUser", mapOf("__typename" to "SignOutResult", "success" to (u != null)), null)
            }
            "AlbumQuery" -> ContentData(r.base).let { d ->
                val album = d.albums[variable("slug")]
                val start = (variables["startIndex"] as? Number)?.toInt() ?: 0
                answer("slideshow", album?.let { (title, names) ->
                    val shown = names.drop(start).take(3)
                    mapOf("__typename" to "Slideshow",
                        "album" to mapOf("__typename" to "Album", "id" to "album-${variable("slug")}", "slug" to variable("slug"), "title" to title),
                        "images" to mapOf("__typename" to "SlideshowImages",
                            "pagination" to mapOf("__typename" to "Pagination", "isMore" to (start + shown.size < names.size),
                                "endIndex" to start + shown.size - 1, "total" to names.size),
                            "images" to shown.map { mapOf("__typename" to "Image", "id" to "img-$it", "url" to "${r.base}/media/$it.png", "caption" to it) }))
                }, if (album == null) "Album ${variable("slug")} not found" else null)
            }
            else -> mapOf("errors" to listOf(mapOf("message" to "Unknown operation $op")))
        }
    }

    // ===== media: placeholder images, HLS playlists with MPEG-TS segments, WebVTT captions, MP4 files =====

    private fun video(r: Request, slug: String) = ContentData(r.base).videos.find { slug(it) == slug }

    private fun duration(video: Map<String, Any?>) = ((video["metadata"] as Map<*, *>)["duration"] as Number).toInt()

    /** VOD playlist of ten-second segments; a live video gets a sliding window that moves with the clock. */
    private fun hls(slug: String, video: Map<String, Any?>): String {
        val live = (video["extra"] as Map<*, *>)["liveOnAir"] == true
        val first = if (live) Instant.now().epochSecond / 10 else 0
        val segments = if (live) 3 else maxOf(1, (duration(video) + 9) / 10)
        return (listOf("#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:10", "#EXT-X-MEDIA-SEQUENCE:$first") +
            (if (live) emptyList() else listOf("#EXT-X-PLAYLIST-TYPE:VOD")) +
            (first until first + segments).flatMap { listOf("#EXTINF:${if (live) 10 else minOf(10L, duration(video) - it * 10)}.0,", "$slug-$it.ts") } +
            (if (live) emptyList() else listOf("#EXT-X-ENDLIST"))).joinToString("\n", postfix = "\n")
    }

    /** An MPEG transport stream segment: a program table naming one ID3 metadata stream (no samples), then null packets. */
    private fun ts(): ByteArray {
        fun crc(b: List<Int>) = b.fold(-1) { c0, x -> (0 until 8).fold(c0 xor (x shl 24)) { c, _ -> if (c < 0) (c shl 1) xor 0x04C11DB7 else c shl 1 } }
        fun packet(pid: Int, section: List<Int>): List<Int> {
            val withCrc = section + crc(section).let { c -> listOf(c ushr 24, c ushr 16, c ushr 8, c).map { it and 0xFF } }
            return (listOf(0x47, 0x40 or (pid shr 8), pid and 0xFF, 0x10, 0) + withCrc).let { it + List(188 - it.size) { 0xFF } }
        }
        val pat = packet(0, listOf(0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00))
        val pmt = packet(0x1000, listOf(0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0, 0x15, 0xE1, 0x00, 0xF0, 0))
        return (pat + pmt).map { it.toByte() }.toByteArray() + ByteArray(188 * 6) { i -> when (i % 188) { 0 -> 0x47; 1 -> 0x1F; 3 -> 0x10; else -> 0xFF }.toByte() }
    }

    /** An MP4 file: a movie of the video's duration with one text track (tx3g) holding one empty sample, which a player without decoders plays for that long. */
    private fun mp4(seconds: Int): ByteArray {
        fun box(type: String, vararg body: ByteArray) = ByteArrayOutputStream().also { b ->
            DataOutputStream(b).apply { writeInt(8 + body.sumOf { it.size }); writeBytes(type); body.forEach { write(it) } }
        }.toByteArray()
        fun ints(vararg v: Int) = ByteArrayOutputStream().also { b -> DataOutputStream(b).apply { v.forEach { writeInt(it) } } }.toByteArray()
        val ms = seconds * 1000
        val matrix = ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000)
        fun moov(sampleOffset: Int) = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x00010000, 0x01000000, 0, 0), matrix, ByteArray(24), ints(2)),
            box("trak", box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0), matrix, ints(0, 0)),
                box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0x55C40000)), box("hdlr", ints(0, 0), "text".toByteArray(), ByteArray(13)),
                    box("minf", box("stbl", box("stsd", ints(0, 1), box("tx3g", ByteArray(6), byteArrayOf(0, 1))), box("stts", ints(0, 1, 1, ms)),
                        box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 2, 1)), box("stco", ints(0, 1, sampleOffset)))))))
        val ftyp = box("ftyp", "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isommp41".toByteArray())
        return ftyp + moov(ftyp.size + moov(0).size + 8) + box("mdat", ByteArray(2))
    }

    /** A solid placeholder whose colour follows its name. */
    private fun png(name: String): ByteArray {
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.5f, 0.8f)); fillRect(0, 0, 160, 90); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        /** Starts a server on 127.0.0.1; port 0 takes a free one (see baseUrl). */
        fun start(port: Int = 0) = ContentServer(port)
    }
}

/** Starts the server alone: the argument is the port (8080 when none is given). */
fun main(args: Array<String>) {
    val server = ContentServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Content stand-in listening; set ApiHelper.baseUrl (or -Dapp.baseUrl) to ${server.baseUrl}")
}
