/*
 * Reads a title, an article count and comma-separated tags from a URL-encoded recirculation tag.
 * It then fetches articles for those tags and their promo models in two chained steps. Once both
 * succeed, the articles list is replaced and the listener is notified.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.slugified
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.WeakGetSet
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class NativeArticleRecirc(
        rawString: String,
        listener: DataSetListener
): NativeArticleComponent(rawString) {

    override fun getViewType(): Int = NAAdapter.RECIRCULATION_TYPE

    /**
     * Declared before init, which appends to it, so it has to be initialized first.
     */
    var tags = mutableListOf<String>()
    var count = 6
    var articles = emptyList<ArticleModel>()
    var listener: DataSetListener? by WeakGetSet(listener)
    var title: String? = null

    init {
        try {
            val decodedString = URLDecoder.decode(rawString, "UTF-8")
            this.title = RegexHelper.replaceMatchesWithTemplate("(.*)(title=)(.*?)(&amp;|\\\"|])(.*)", decodedString, "$3")
            val desiredCount = RegexHelper.replaceMatchesWithTemplate("(.*)(count=)(.*?)(&amp;|\\\"|])(.*)", decodedString, "$3")
            // count keeps its default of 6 unless the value parses as an integer, e.g.
            // count=10&amp; gives 10, while count=abc leaves 6.
            desiredCount.toIntOrNull()?.let { this.count = it }
            val tagsString = RegexHelper.replaceMatchesWithTemplate("(.*)(tags=)(.*?)(&amp;|\\\"|])(.*)", decodedString, "$3")
            val unslugifiedTags = tagsString.split(",")
            // Each comma-separated piece is slugified and appended in order.
            unslugifiedTags.forEach { this.tags.add(it.slugified) }
            ArticleModel.getArticlesByTags(tags, count = count).success { articles ->
                ArticleModel.getPromoModels(articles).success {
                    this.articles = it
                    // Notifies the listener passed to the constructor, not the weakly held property
                    listener.onDataSetChange()
                }
            }
        } catch (e: UnsupportedEncodingException) {
            // On a decoding failure nothing is fetched and articles stays empty.
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
