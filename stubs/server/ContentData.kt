/*
 * Stand-in data for the content stand-in server (ContentServer.kt): a handful of articles with
 * content blocks, videos with MP4/HLS URLs the server serves, playlists, homepage slotters,
 * releases, wikis, an album and the remote config, in the JSON shapes the app's models read. Media URLs
 * are built on the address the request came to (base), so they point back at the server.
 */
package server

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ContentData(private val base: String) {

    private class Article(val id: String, val slug: String, val title: String, val date: String, val category: String,
                          val tags: List<String>, val pages: List<String>, val score: Double? = null,
                          val watchRead: String? = null, val objects: List<Int> = emptyList(), val promoUrl: String? = null)

    private class Video(val id: String, val slug: String, val title: String, val date: String, val category: String,
                        val duration: Int, val hls: Boolean, val live: Boolean = false, val article: String? = null,
                        val objects: List<String> = emptyList())

    private class Release(val id: String, val legacyId: Int, val name: String, val kind: String, val contentId: String,
                          val slug: String, val platform: String, val popularity: Int, val score: Double?, val guide: Boolean)

    private val articleDefs = listOf(
        Article("art-1001", "stellar-drift-review", "Stellar Drift", "2024-05-20T16:00:00+0000", "games",
            listOf("review", "game", "pc", "ps5"), listOf(
                "<p>Stellar Drift is a space racer built around momentum and risk.</p>\n<p>Its tracks loop through asteroid belts and gas giants.</p>",
                "[poilib element=\"articleSubHeader\" parameters=\"label=Handling\"]\n<p>Every ship drifts a little differently.</p>\n[caption]<img src=\"$base/media/stellar-drift-cockpit.png\" width=\"640\" height=\"360\" /> The cockpit at full boost.[/caption]\n[ignvideo url=\"https://www.gamesite.example/videos/stellar-drift-gameplay\"]"),
            score = 8.5, objects = listOf(9001, 9011)),
        Article("art-1002", "harbor-lights-trailer-breakdown", "Harbor Lights Trailer Breakdown", "2024-05-19T14:30:00+0000", "games",
            listOf("news", "ps5"), listOf("<p>The new Harbor Lights trailer shows the flooded old town.</p>\n<p>Release is set for the autumn.</p>"),
            watchRead = "vid-2002", objects = listOf(9002)),
        Article("art-1003", "midnight-city-review", "Midnight City", "2024-05-18T18:00:00+0000", "movies",
            listOf("review", "movie"), listOf("<p>Midnight City is a slow, handsome noir.</p>\n<p>Its last act rushes.</p>"),
            score = 7.0, objects = listOf(9003)),
        Article("art-1004", "best-co-op-games", "The Best Co-op Games", "2024-05-17T12:00:00+0000", "games",
            listOf("feature", "pc", "xbox"), listOf("<p>Ten games to play with a friend.</p>\n[widget path=\"global/article/imagegallery\" parameters=\"albumSlug=co-op-gallery\"]\n<p>Number one will not surprise you.</p>")),
        Article("art-1005", "robot-garden-preview", "Robot Garden Preview", "2024-05-16T09:00:00+0000", "games",
            listOf("preview", "switch"), listOf("<p>We played the first hour of Robot Garden.</p>\n[poilib element=\"accentDivider\"]\n" +
                "[poilib element=\"quoteBox\" parameters=\"excerpt=Gardening, with lasers\"]\n" +
                "[poilib element=\"objectRanking\" parameters=\"rank=1&amp;headline=Robot Garden&amp;objectURL=https://www.media-site.example/games/robot-garden\"]\n" +
                "[widget path=\"ign/modules/recirc\" parameters=\"title=More reviews&amp;count=2&amp;tags=review\"]\n[youtube clip_id=\"rg-clip\"]\n" +
                "[widget path=\"video/embed/playlist\" parameters=\"slug=latest-videos\"]\n" +
                "[widget path=\"global/page/polldaddy\" parameters=\"id=77&amp;question=Will you play it\"]\n<p>Deals: commerceCta</p>")),
        Article("art-1006", "new-phone-hands-on", "New Phone Hands-On", "2024-05-15T20:00:00+0000", "tech",
            listOf("news", "phones"), listOf("<p>The new phone is lighter and its camera is better in low light.</p>")),
        Article("art-1007", "watch-stellar-drift-gameplay", "Watch Stellar Drift Gameplay", "2024-05-14T17:00:00+0000", "games",
            listOf("news"), listOf(""), promoUrl = "https://www.gamesite.example/videos/games/stellar-drift/promo/stellar-drift-gameplay")) +
        // Older daily briefs, so that a channel feed has more than one page (the content API's page is 20).
        (1..20).map { n -> Article("art-${1100 + n}", "daily-brief-$n", "Daily Brief $n", "2024-04-%02dT08:00:00+0000".format(31 - n), "games",
            listOf("brief"), listOf("<p>Brief number $n.</p>")) }

    private val videoDefs = listOf(
        Video("vid-2001", "stellar-drift-gameplay", "Stellar Drift Gameplay", "2024-05-20T15:00:00+0000", "games", 95, true, objects = listOf("9001")),
        Video("vid-2002", "harbor-lights-trailer", "Harbor Lights Trailer", "2024-05-19T13:00:00+0000", "games", 62, false, article = "art-1002", objects = listOf("9002")),
        Video("vid-2003", "midnight-city-clip", "Midnight City Clip", "2024-05-18T17:00:00+0000", "movies", 45, true, objects = listOf("9003")),
        Video("vid-2004", "weekly-news-live", "Weekly News Live", "2024-05-20T18:00:00+0000", "news", 0, true, live = true))

    private val releaseDefs = listOf(
        Release("rel-1", 9001, "Stellar Drift", "game", "game-501", "stellar-drift", "PC", 90, 8.5, true),
        Release("rel-2", 9011, "Stellar Drift", "game", "game-501", "stellar-drift", "PS5", 85, 8.5, true),
        Release("rel-3", 9002, "Harbor Lights", "game", "game-502", "harbor-lights", "Xbox Series X", 70, null, false),
        Release("rel-4", 9003, "Midnight City", "movie", "movie-601", "midnight-city", "Theaters", 60, 7.0, false))

    /** Comment counts per content id; ids not named here have none. */
    val commentCounts = mapOf("art-1001" to 42, "art-1002" to 7, "art-1003" to 13, "vid-2001" to 5, "vid-2002" to 1)

    fun image(name: String, caption: String = name) = mapOf("imageId" to "img-$name", "url" to "$base/media/$name.png",
        "styleUrl" to "$base/media/{size}/$name.png", "metadata" to mapOf("caption" to caption))

    private fun tag(slug: String) = mapOf("tagType" to "generic", "slug" to slug, "displayName" to slug.replaceFirstChar { it.uppercase() })

    val articles: List<Map<String, Any?>> = articleDefs.map { a ->
        mapOf("articleId" to a.id, "type" to if (a.score != null) "review" else "article",
            "content" to a.pages, "authors" to listOf(mapOf("name" to "Sam Writer")),
            "metadata" to mapOf("headline" to a.title, "slug" to a.slug, "subHeadline" to "About ${a.title}",
                "publishDate" to a.date, "networks" to listOf("ign"), "articleType" to "article", "state" to "published",
                "contentState" to "published", "headerImageUrl" to "$base/media/${a.slug}.png"),
            "promo" to mapOf("title" to a.title, "summary" to "The short of ${a.title}.", "url" to a.promoUrl,
                "promoImages" to listOf(image(a.slug, a.title))),
            "review" to a.score?.let { mapOf("score" to it, "blurb" to "Worth your time.", "comment" to "<p>A confident ${a.category} pick.</p>", "editorsChoice" to (it >= 8)) },
            "tags" to a.tags.map { tag(it) }, "refs" to mapOf("watchReadId" to a.watchRead),
            "legacyData" to mapOf("objectRelations" to a.objects),
            // Every article is in the network's own "ign" category, and in a category per tag (platforms among them)
            "categories" to (listOf(a.category, "ign") + a.tags).map { mapOf("slug" to it, "name" to it.replaceFirstChar { c -> c.uppercase() }) },
            "categoryLocales" to listOf("us", "uk", "au"))
    }

    val videos: List<Map<String, Any?>> = videoDefs.map { v ->
        mapOf("videoId" to v.id, "type" to "video",
            "metadata" to mapOf("title" to v.title, "slug" to v.slug, "name" to v.slug, "longTitle" to "${v.title} (Full)",
                "description" to "${v.title}, ${v.duration} seconds.", "duration" to v.duration, "noads" to false,
                "publishDate" to v.date, "networks" to listOf("ign"), "state" to "published"),
            "promo" to mapOf("title" to v.title), "thumbnails" to listOf(image(v.slug, v.title)),
            "refs" to if (v.hls) mapOf("m3uUrl" to "$base/media/${v.slug}.m3u8", "captions" to listOf(mapOf("url" to "$base/media/${v.slug}.vtt"))) else mapOf<String, Any>(),
            "assets" to listOf(360, 720).map { mapOf("url" to "$base/media/${v.slug}-$it.mp4", "height" to it, "width" to it * 16 / 9) },
            "extra" to mapOf("liveOnAir" to v.live),
            "mediaRelations" to listOfNotNull(v.article?.let { mapOf("media" to mapOf("articleId" to it)) }),
            "objectRelations" to v.objects.map { mapOf("legacyId" to it) },
            // Every video is also in the site-wide "ign" category (the player's up-next queue asks for it).
            "category" to listOf(v.category, "ign").flatMap { c -> listOf("all", "us", "uk", "au").map { "${c}_$it" } },
            "tags" to listOf(tag(v.category)))
    }

    val releases: List<Map<String, Any?>> = releaseDefs.map { r ->
        mapOf("releaseId" to r.id, "type" to r.kind,
            "metadata" to mapOf("name" to r.name, "description" to "${r.name} on ${r.platform}.", "legacyId" to r.legacyId,
                "releaseDate" to mapOf("display" to "May 2024"), "regions" to listOf("US", "UK", "AU"),
                "popularity" to r.popularity, "state" to "published",
                r.kind to mapOf("${r.kind}Id" to r.contentId, "metadata" to mapOf("slug" to r.slug))),
            "legacyData" to mapOf("boxArt" to listOf(image("${r.slug}-box", r.name)),
                "guideUrl" to if (r.guide) "https://www.gamesite.example/wikis/${r.slug}" else null),
            "network" to mapOf("ign" to mapOf("review" to r.score?.let { mapOf("score" to it) })),
            "hardware" to mapOf("platform" to mapOf("metadata" to mapOf("shortName" to r.platform))))
    }

    /** Playlist slugs to (id, name, video ids, featured video ids, disclosures by video id). */
    private val playlistDefs = listOf(
        listOf("pl-3001", "infeed-video", "In-Feed Videos", listOf("vid-2001", "vid-2002", "vid-2003"), emptyList<String>(), emptyMap<String, String>()),
        listOf("pl-3002", "latest-videos", "Latest Videos", listOf("vid-2001", "vid-2002", "vid-2003"), listOf("vid-2004"),
            mapOf("vid-2003" to "Sponsored by Example Pictures")))

    /** By id, or by slug; "infeed-video-<region>" answers for every region. */
    @Suppress("UNCHECKED_CAST")
    fun playlist(id: String?, slug: String?): Map<String, Any?>? {
        val def = playlistDefs.find { it[0] == id || it[1] == slug || slug?.startsWith("${it[1]}-") == true } ?: return null
        fun vids(ids: Any?) = (ids as List<String>).mapNotNull { v -> videos.find { it["videoId"] == v } }
        return mapOf("playlistId" to def[0], "metadata" to mapOf("slug" to (slug ?: def[1]), "name" to def[2]),
            "videos" to mapOf("data" to vids(def[3])), "featuredVideos" to mapOf("data" to vids(def[4])),
            "promo" to mapOf("disclosures" to (def[5] as Map<String, String>).map { mapOf("videoId" to it.key, "freeForm" to it.value) }))
    }

    private fun item(id: String, title: String, url: String? = null, description: String = "", image: String? = null,
                     options: Map<String, Any?>? = null, body: String = "") =
        mapOf("_id" to id, "title" to title, "url" to url, "description" to description, "body" to body,
            "images" to listOfNotNull(image?.let { image(it, title) }), "options" to options)

    private fun articleItem(a: Map<String, Any?>): Map<String, Any?> {
        val slug = (a["metadata"] as Map<*, *>)["slug"] as String
        return item("slot-$slug", (a["metadata"] as Map<*, *>)["headline"] as String, "https://www.gamesite.example/articles/$slug",
            image = slug, options = mapOf("contentType" to "article", "contentId" to a["articleId"], "color" to "#bf1313"))
    }

    private fun slotter(slug: String, blockType: String, items: List<Map<String, Any?>>) =
        mapOf("meta" to mapOf("slug" to slug, "bag" to mapOf("blockType" to blockType)), "version" to mapOf("items" to items))

    /** The homepage blocks for a region; schedule times are set around the time of the request. */
    fun homepage(region: String): List<Map<String, Any?>> {
        val newest = articles.sortedByDescending { (it["metadata"] as Map<*, *>)["publishDate"] as String }
        val la = ZoneId.of("America/Los_Angeles")
        val time = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
        fun at(hours: Long) = ZonedDateTime.now(la).plusHours(hours).format(time)
        val p = "homepage-$region"
        return listOf(
            slotter("$p-big-story", "great_big_story", listOf(articleItem(newest[0]))),
            slotter("$p-headlines", "headlines", listOf(item("$p-headlines-title", "Headlines")) + newest.take(4).map { articleItem(it) }),
            slotter("$p-videos", "videos", listOf(item("$p-videos-1", "Latest Videos", "https://www.gamesite.example/videos/playlists/latest-videos"))),
            slotter("$p-deck", "the_deck", newest.filter { it["review"] != null }.map { articleItem(it) }),
            slotter("$p-schedule", "schedule", listOf(item("$p-schedule-0", "Weekly News Live", "https://www.gamesite.example/videos/weekly-news-live", "This Week on Stage",
                    body = "https://www.gamesite.example/schedule"),
                item("$p-schedule-1", "Opening", description = at(-1)), item("$p-schedule-2", "Interviews", description = at(1)),
                item("$p-schedule-3", "Closing", description = at(2)))),
            // The app shows six blocks: the US homepage ends in the ten-up block, the others in the live video.
            if (region == "us") slotter("$p-ten-up", "10_up", listOf(item("$p-ten-up-title", "Top 10")) + newest.take(10).map { articleItem(it) })
            else slotter("$p-live", "live_video", listOf(item("$p-live-1", "Live", "https://www.gamesite.example/videos/weekly-news-live"))))
    }

    val regions = listOf("us", "uk", "au")

    /** Wiki guides and pages, as site search returns them. */
    val wikis = listOf(
        mapOf("type" to "wiki", "id" to "wiki-1", "slug" to "stellar-drift", "name" to "Stellar Drift", "description" to "Tracks, ships and shortcuts."),
        mapOf("type" to "wiki", "id" to "wiki-2", "slug" to "stellar-drift", "name" to "Stellar Drift", "description" to "The fastest ship for each track.",
            "pageId" to "page-21", "pageTitle" to "Ships"))

    /** Album slug to (title, image names). */
    val albums = mapOf("co-op-gallery" to ("The Best Co-op Games" to (1..5).map { "co-op-$it" }))

    /** The remote config file (staging reads the same), keyed by the app's preference literals. */
    fun config() = mapOf(
        "ign:inFeedAdRatio" to 8, "ign:inFeedAdStartIndex" to 6, "ign:inFeedAutoPlayRatio" to 5, "ign:videoAdRatio" to 1,
        "ign:nativeArticleAdSpacing" to 5, "ign:enableCommentCounts" to true,
        "ign:homepageSlotterSlug" to "homepage-{{region}}", "ign:inFeedVideoPlaylistSlug" to "infeed-video-{{region}}",
        "ign:homeFeeds" to listOf("Top", "Latest", "Games", "Movies", "TV", "Comics", "Tech").map { mapOf("title" to it) })
}
