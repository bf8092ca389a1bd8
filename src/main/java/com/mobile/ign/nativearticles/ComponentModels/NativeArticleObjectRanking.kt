/*
 * Pulls a rank, a headline and three optional fields out of a URL-encoded ranking tag, using one
 * regex per field. Each field keeps its declared default when decoding fails.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.tesseract.RegexHelper
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class NativeArticleObjectRanking(
        rawString: String
): NativeArticleComponent(rawString) {

    var rank: String = ""
    var title: String = ""
    var releaseDate: String? = null
    var reviewUrl: String? = null
    var objectUrl: String? = null

    override fun getViewType(): Int = NAAdapter.OBJECT_RANKING_TYPE

    init {
        try {
            val decodedString = URLDecoder.decode(rawString, "UTF-8")
            val noNewlinesString = RegexHelper.removeNewlines(decodedString)
            // The rank matches only when one or two characters come before a terminator, e.g.
            // rank=7&amp; gives 7, while a three-character rank does not fit the pattern.
            this.rank = RegexHelper.replaceMatchesWithTemplate("(.*rank=)(.|..)(&amp;|\"|])(.*)", noNewlinesString, "$2")
            // The headline ends only at &amp; or ], so a quote stays part of the title.
            this.title = RegexHelper.replaceMatchesWithTemplate("(.*headline=)(.*?)(&amp;|])(.*)", noNewlinesString, "$2")
            // These three optional values end at &amp;, a quote or ].
            this.releaseDate = RegexHelper.replaceMatchesWithTemplate("(.*releaseDate=)(.*?)(&amp;|\"|])(.*)", noNewlinesString, "$2", false).ifEmpty { null }
            this.reviewUrl = RegexHelper.replaceMatchesWithTemplate("(.*reviewURL=)(.*?)(&amp;|\"|])(.*)", noNewlinesString, "$2", false).ifEmpty { null }
            this.objectUrl = RegexHelper.replaceMatchesWithTemplate("(.*objectURL=)(.*?)(&amp;|\"|])(.*)", noNewlinesString, "$2", false).ifEmpty { null }
        } catch (ignored: UnsupportedEncodingException) {
        } catch (ignored: IllegalArgumentException) {
        }
    }
}
