/*
 * Builds an ArticleModel from an article JSON object, or returns null when articleId, metadata,
 * headline, slug or publishDate is missing or empty. Content paragraphs and author names are
 * collected with empty entries dropped, and metadata supplies the title and date fields. The
 * optional promo, review, tags, refs, legacy and category sections fall back to null, false or
 * empty collections when absent. If a required array such as content, authors or the metadata
 * networks is missing, the org.json getters throw instead of returning null.
 */
package com.mobile.ign.tesseract

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

fun ArticleModel.Companion.fromJson(json: JSONObject) : ArticleModel? {

    val articleId = json.optString("articleId")

    // optString yields an empty string for a missing key, so both a missing id and an empty id end
    // parsing here.
    if (articleId.isNullOrEmpty()) return null

    val jsonContent = json.getJSONArray("content")
    val content = ArrayList<String>()

    for (i in 0 until jsonContent.length()) {
        // Empty paragraphs are skipped, but whitespace-only ones are kept here and are only
        // filtered out later, for the promo decision.
        val paragraph = jsonContent.optString(i)
        if (!paragraph.isNullOrEmpty()) {
            content.add(paragraph)
        }
    }

    val jsonAuthors = json.getJSONArray("authors")
    val authors = ArrayList<String>()

    for (i in 0 until jsonAuthors.length()) {
        val jsonAuthor = jsonAuthors.optJSONObject(i)
        if (jsonAuthor != null) {
            val name = jsonAuthor.optString("name")
            if (!name.isNullOrEmpty()) {
                authors.add(name)
            }
        }
    }

    val metadata = json.optJSONObject("metadata") ?: return null

    val headline = metadata.optString("headline")
    if (headline.isNullOrEmpty()) return null

    val contentState : String = metadata.optString("contentState")?:""

    val slug = metadata.optString("slug")
    val headerImageUrl = metadata.optString("headerImageUrl")
    if (slug.isNullOrEmpty()) return null

    val subHeadline = metadata.optString("subHeadline")

    val publishDate = metadata.optString("publishDate")
    if (publishDate.isNullOrEmpty()) return null

    // Expects an offset without a colon, for example +0000; a publishDate that does not match
    // makes DateTime.parse throw IllegalArgumentException.
    val date = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    val publishTime = DateTime.parse(publishDate, date)

    val networksArray = metadata.getJSONArray("networks")
    var network = if (networksArray != null && networksArray.length() > 0) networksArray.optString(0) else null
    if (network.isNullOrEmpty()) network = null

    // images
    val hasContent = content.filter { it.trim().isNotEmpty() }.isNotEmpty()

    val jsonPromo = json.optJSONObject("promo")
    // Promo data is parsed only when no paragraph has non-blank text; articles with body text get
    // an empty PromoModel.
    val promo = if (hasContent) PromoModel(null) else PromoModel.fromJson(jsonPromo)

    val promoImages = ArrayList<ImageModel>()
    // These are null only when there is no promo object; a promo without these keys gives empty
    // strings.
    val summary = if (jsonPromo != null) jsonPromo.optString("summary") else null
    val shortTitle = if (jsonPromo != null) jsonPromo.optString("title") else null

    jsonPromo?.optJSONArray("promoImages")?.let { array ->
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let {
                ImageModel.fromJson(it)?.let { promoImages.add(it) }
            }
        }
    }

    // reviews
    val reviewScore: Double?
    val reviewBlurb: String?
    val reviewComment: String?
    val editorsChoice: Boolean

    val jsonReview = json.optJSONObject("review")
    if (jsonReview != null) {
        val maybeReviewScore = jsonReview.optDouble("score")
        // optDouble returns NaN for a missing or non-numeric score, and that becomes null; a score
        // of 8.5 passes through unchanged.
        reviewScore = if (maybeReviewScore.isInfinite() || maybeReviewScore.isNaN()) null else maybeReviewScore
        reviewBlurb = jsonReview.optString("blurb")
        reviewComment = jsonReview.optString("comment")
        editorsChoice = jsonReview.optBoolean("editorsChoice", false)
    } else {
        reviewScore = null
        reviewBlurb = null
        reviewComment = null
        editorsChoice = false
    }

    val tags = json.optJSONArray("tags")?.let { TagModel.fromJson(it) } ?: emptyList()

    // refs
    var watchReadId = json.optJSONObject("refs")?.optString("watchReadId")
    // A missing refs object, a missing key and an empty string all become null.
    if (watchReadId == null || watchReadId.isNullOrEmpty()) {
        watchReadId = null
    } else {
        println("")
    }

    // legacy data
    val objectRelations = ArrayList<Int>()
    json.optJSONObject("legacyData")?.optJSONArray("objectRelations")?.let { array ->
        for (i in 0 until array.length()) {
            // optInt stores 0 for any entry that is not a number.
            objectRelations.add(array.optInt(i))
        }
    }

    val categories = mutableListOf(hashMapOf<String, String>())
    json.optJSONArray("categories")?.let { array ->
        for (i in 0 until array.length()) {
            // Each category object becomes a key-to-string map without empty values; entries that
            // are not objects are skipped.
            array.optJSONObject(i)?.also { object_item ->
                HashMap<String, String>().also {
                    object_item.keys().forEach { key ->
                        object_item.optString(key).also { name ->
                            if (!name.isNullOrEmpty()) {
                                it[key] = name
                            }
                        }
                    }
                }.also { categories.add(it) }
            }
        }
    }

    return ArticleModel(articleId, slug, headline, contentState, subHeadline, authors, publishTime, network, shortTitle, promoImages, headerImageUrl, promo, summary, content, reviewScore, reviewBlurb, reviewComment, editorsChoice, tags, watchReadId, objectRelations, categories)
}
