/*
 * Holds a wiki guide or page and derives display strings and a URL from it. A slug containing "/"
 * or a non-null pageTitle marks it as a page.
 */
package com.mobile.ign.tesseract

import java.io.Serializable

class WikiModel(
        val id: String,
        val slug: String,
        val name: String,
        val description: String,
        val pageId: String?,
        val pageTitle: String?
) : Serializable {

    fun getDisplayType(): String {
        return "Wiki " + if (isPage()) "Page" else "Guide"
    }

    fun getDisplayContentTitle(): String {
        return if (pageTitle != null) "$pageTitle - $name" else name
    }

    fun isPage(): Boolean {
        return slug.split("/").size > 1 || pageTitle != null
    }

    /**
     * When pageTitle is set, it is added as an extra path segment after the slug.
     */
    val contentUrl by lazy {
        "http://m.gamesite.example/wikis/$slug${pageTitle?.let{"/$it"} ?: ""}"
    }

    companion object
}
