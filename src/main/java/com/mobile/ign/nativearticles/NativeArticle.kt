/*
 * Turns an article or video model into an ordered list of display components and notifies
 * registered listeners whenever that list changes. For articles, content pages are joined with
 * page-break shortcodes, and widget, image and iframe markup is moved onto lines of its own. Each
 * non-empty line is then mapped to a component by the shortcode it carries. Setup orders the
 * result as introduction, optional commerce disclosure, body, review verdict and breakdown, then
 * inserted ads. Some components are given this object, and as a DataSetListener it forwards each
 * onDataSetChange call to every listener added through addDataSetListener.
 */
package com.mobile.ign.nativearticles

import android.net.Uri
import com.mobile.ign.AdHelper
import com.mobile.ign.AdModel
import com.mobile.ign.IgnContentModel
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleAccentDivider
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleCommerceDisclosure
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleHtmlImage
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleImageGallery
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleIntroduction
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRanking
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePageBreak
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleParagraph
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePlaylist
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleQuoteBox
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleRecirc
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleReviewBreakdown
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleSubHeader
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleVerdict
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleVideoEmbed
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleWebView
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleYouTubeModel
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.PromoModel
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.VideoModel
import java.io.Serializable
import java.net.URLEncoder
import java.util.regex.Pattern

class NativeArticle : DataSetListener, Serializable {

    /**
     * Sets how many entries must follow the previous ad before another one can be added. It falls
     * back to 5 when the preference returns null and is read once per instance.
     */
    val adSpacing = SharedPreferencesManager.getInt(SharedPreferencesManager.Key.NATIVE_ARTICLE_AD_SPACING) ?: 5
    lateinit var contentModel: IgnContentModel
    /**
     * setup replaces this reference with the lists returned by insertCommerceDisclosure and
     * insertAds, so read it after a data-set change rather than keeping an earlier reference.
     */
    var components = ArrayList<NativeArticleComponent>()
    var dataSetListeners = ArrayList<DataSetListener>()

    constructor(video: VideoModel) {
        contentModel = video
        // Components stay empty until getWatchRead settles. Its result goes to setup, and a
        // failure falls back to an introduction built from the video alone.
        video.getWatchRead().success { article ->
            setup(article)
        }.fail {
            setup(video)
        }
    }

    constructor(article: ArticleModel) {
        contentModel = article
        // Video and article promos resolve their promo model first, and only an ArticleModel or
        // VideoModel result triggers setup. Every other promo type is set up at once from the
        // article itself.
        when (article.promoType) {
            PromoModel.PromoType.VIDEO,
            PromoModel.PromoType.ARTICLE -> {
                article.getPromoModel().success {
                    if (it is ArticleModel) {
                        // The outer article is passed here, because setup(ArticleModel) reads
                        // promoModel itself to choose which article supplies the body.
                        setup(article)
                    }

                    (it as? VideoModel)?.let {
                        setup(it)
                    }
                }
            }
            else -> {
                setup(article)
            }
        }
    }

    private fun combineContentPages(pages: List<String>) : String {
        // Putting the page-break shortcode on its own line lets it become a NativeArticlePageBreak
        // later. For example, ["A","B"] becomes "A\n[poilib element=\"pageBreak\"]\nB", and an
        // empty list gives "".
        return pages.joinToString("\n[poilib element=\"pageBreak\"]\n")
    }

    private fun componentFromString(rawString: String) : NativeArticleComponent? {
        if (RegexHelper.hasMatch("(\\[poilib)(.*?\\])", rawString)) {
            // The checks use contains in this order, so the first keyword found wins. A poilib
            // line with no known keyword falls through to return null and is dropped.
            when {
                rawString.contains("accentDivider") -> return NativeArticleAccentDivider(rawString)
                rawString.contains("articleSubHeader") -> return NativeArticleSubHeader(rawString)
                rawString.contains("objectRanking") -> return NativeArticleObjectRanking(rawString)
                rawString.contains("quoteBox") -> return NativeArticleQuoteBox(rawString)
                // This is the marker that setup appends before a review comment.
                rawString.contains("android/nativearticles/verdict") -> return NativeArticleVerdict(rawString)
                rawString.contains("pageBreak") -> return NativeArticlePageBreak()
            }
        } else if (RegexHelper.hasMatch("(\\[widget)(.*?\\])", rawString)) {
            when {
                rawString.contains("global/article/imagegallery") -> return NativeArticleImageGallery(rawString, this)
                rawString.contains("ign/modules/recirc") -> return NativeArticleRecirc(rawString, this)
                rawString.contains("video/embed/playlist") -> return NativeArticlePlaylist(rawString, this)
                rawString.contains("global/page/imagecomparison") -> {
                    // The element and raw parameters are placed into an embed page URL. For
                    // example, element "global/page/imagecomparison" with parameters "a=1" gives
                    // ".../global/page/imagecomparison.html?a=1&...". If either value is missing,
                    // nothing is built and the line is dropped.
                    parseWidgetPoilibFromShortcode(rawString)?.let { config ->
                        (config["element"] as? String)?.let { element ->
                            (config["params"] as? Map<*, *>)?.let { params ->
                                (params["rawString"] as? String)?.let { paramString ->
                                    Uri.parse("http://embeds.example/$element.html?$paramString&network_key=YOUR_NETWORK_KEY")?.let {
                                        return NativeArticleWebView(it)
                                    }
                                }
                            }
                        }
                    }
                }
                rawString.contains("global/page/polldaddy") -> {
                    // A poll needs both id and question parameters. The question is URL-encoded,
                    // while the id is inserted as parsed.
                    parseParamsFromShortCode(rawString)?.let { params ->
                        params["id"]?.let { id ->
                            params["question"]?.let { it ->
                                URLEncoder.encode(it, "UTF-8")?.let { encodedQuestion ->
                                    Uri.parse("http://embeds.example/global/page/polldaddy.html?id=$id&question=$encodedQuestion")?.let { uri ->
                                        return NativeArticleWebView(uri)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (RegexHelper.hasMatch("(\\[)(htmlimage)(.*?\\])", rawString)) {
            // The htmlimage and iframe markers come from splitContentOnWidgets, not from the
            // article source.
            return NativeArticleHtmlImage(rawString)
        } else if (RegexHelper.hasMatch("(\\[)(ignvideo)(.*?\\])", rawString)) {
            return NativeArticleVideoEmbed(rawString, this)
        } else if (RegexHelper.hasMatch("(\\[)(youtube)(.*?\\])", rawString)) {
            return NativeArticleYouTubeModel(rawString, this)
        } else if (RegexHelper.hasMatch("(\\[)(iframe)(.*?\\])", rawString)) {
            // Iframe embeds produce no component, so they are left out of the article.
            return null
        } else {
            // Any line without a recognised bracket shortcode, whether plain text or inline HTML,
            // becomes a paragraph.
            return NativeArticleParagraph(rawString)
        }
        return null
    }

    private fun componentsFromContent(rawArticleContent: String) : List<NativeArticleComponent> {
        // Keep lists and images on one line each, then drop paragraph tags
        val content = RegexHelper.replaceMatchesWithTemplate("(</{0,1}p.*?>)",
                rawArticleContent.stripNewlines("<ul.*?</ul>")
                        .stripNewlines("(<img.*?/>|<a((?!/a>).)*?<img.*?/>.*?/a>|\\[caption.*?\\[/caption\\])"), "")

        // Empty lines left by the splitting are skipped, and so is every line for which
        // componentFromString returns null. Only the third list, the components, is returned.
        return splitContentOnWidgets(content).fold(Triple(ArrayList<String>(), ArrayList<String>(), ArrayList<NativeArticleComponent>()), { triple, part ->
            triple.first.add(part)
            if (part.length > 0) {
                triple.second.add(part)
                componentFromString(part)?.let {
                    triple.third.add(it)
                }
            }
            triple
        }).third
    }

    private fun getParamStringFromShortCode(text: String) : String? {
        // This returns the quoted value of the parameters attribute, so `[widget path="x"
        // parameters="id=1&question=Hi"]` yields "id=1&question=Hi". It returns null when there is
        // no such attribute.
        val matcher = Pattern.compile("(\\[.*?parameters=\\\")(.*?)(\\\".*\\])").matcher(text)
        if (matcher.find() && matcher.groupCount() > 1) {
            return matcher.group(2)
        }
        return null
    }

    private fun insertAds(components: ArrayList<NativeArticleComponent>, article: ArticleModel) : ArrayList<NativeArticleComponent> {
        // Ads are skipped entirely when ads are disabled, when the list is empty, or when any tag
        // slug contains "daily-deals".
        if (!AdHelper.shouldShowAds) {
            return components
        }
        if (components.isEmpty()) {
            return components
        }
        for (tag in article.tags) {
            if (tag.slug.contains("daily-deals")) {
                return components
            }
        }
        val newComponents = ArrayList<NativeArticleComponent>()
        var lastAdIndex: Int? = null
        // Lists with more than 100 components use double spacing.
        val spacing = if (components.size > 100) (adSpacing * 2) else adSpacing

        // First ad after the first paragraph, later ones after long enough paragraphs once spacing is reached;
        // no ads among the last two components
        components.forEachIndexed { index, component ->
            newComponents.add(component)
            // The last two entries never get an ad after them. With 10 components, indices 8 and 9
            // are skipped.
            if (index > components.size - 3) {
                return@forEachIndexed
            }
            // With spacing 5 and a paragraph at index 1, the first ad goes after it at position 2.
            // The next check passes once newComponents holds 8 entries, which is at index 6, and
            // only if that paragraph has more than 100 characters of text once tags are stripped.
            lastAdIndex?.let { lastIndex ->
                if (newComponents.size > lastIndex + spacing) {
                    if (component is NativeArticleParagraph) {
                        component.textString.let {
                            if (RegexHelper.replaceMatchesWithTemplate("<[^>]+>", it, "", true).length > 100) {
                                newComponents.add(AdModel(AdModel.AdUnit.ARTICLE, article))
                                lastAdIndex = newComponents.size - 1
                            }
                        }
                    }
                }
            } ?: run {
                if (component is NativeArticleParagraph) {
                    newComponents.add(AdModel(AdModel.AdUnit.ARTICLE, article))
                    lastAdIndex = newComponents.size - 1
                }
            }
        }

        return newComponents
    }

    private fun insertCommerceDisclosure(components: ArrayList<NativeArticleComponent>, article: ArticleModel) : ArrayList<NativeArticleComponent> {
        if (!shouldInsertCommerceDisclosure(article)) {
            return components
        }
        // A new list is returned, and at this point components holds only the introduction, so the
        // disclosure lands second.
        return ArrayList<NativeArticleComponent>().apply {
            addAll(components)
            add(NativeArticleCommerceDisclosure(""))
        }
    }

    private fun parseParams(text: String) : Map<String, String>? {
        // The host only makes the string parse as a URI. Decoding &amp; first lets HTML-escaped
        // separators split parameters. Insertion order is kept, and for a repeated key the first
        // value is used.
        Uri.parse("http://www.portal.example?${text.replace("&amp;", "&", true)}")?.let { uri ->
            val params = LinkedHashMap<String, String>()
            // For example, "id=1&amp;question=Hi%3F" yields {id=1, question=Hi?}, because
            // getQueryParameter returns decoded values.
            uri.queryParameterNames.forEach { key ->
                uri.getQueryParameter(key)?.let {
                    params[key] = it
                }
            }
            return params
        }
        return null
    }

    private fun parseParamsFromShortCode(text: String) : Map<String, String>? {
        return getParamStringFromShortCode(text)?.let { paramsString ->
            parseParams(paramsString)
        }
    }

    private fun parseWidgetPoilibFromShortcode(text: String) : Map<String, Any>? {
        // Group 2 is the shortcode type and group 3 is the first quoted attribute value. For
        // `[widget path="global/page/imagecomparison" parameters="a=1"]` this gives type "widget",
        // element "global/page/imagecomparison" and params {rawString="a=1", data={a=1}}.
        Pattern.compile("(\\[(widget|poilib).*?(?!path|element)=\\\"(.*?)\\\".*?(parameters=\\\"(.*?)\\\")*\\s*\\])").matcher(text).let { matcher ->
            if (matcher.find() && matcher.groupCount() > 2) {
                return mutableMapOf<String, Any>().apply {
                    put("type", matcher.group(2))
                    put("element", matcher.group(3))
                    // The "params" entry is added only when a parameters attribute was captured.
                    // Callers must handle its absence.
                    if (matcher.groupCount() > 4 && matcher.group(5) != null) {
                        val paramsString = matcher.group(5)
                        val params = parseParams(paramsString)
                        put("params", mapOf("rawString" to paramsString, "data" to params as Any))
                    }
                }
            }
        }
        return null
    }

    fun addDataSetListener(listener: DataSetListener) {
        dataSetListeners.add(listener)
    }

    override fun onDataSetChange() {
        dataSetListeners.forEach {
            it.onDataSetChange()
        }
    }

    /**
     * This appends an introduction without clearing, and it is used both for plain videos and for
     * articles whose promo model is a video.
     */
    private fun setup(video: VideoModel) {
        components.add(NativeArticleIntroduction(video))
        onDataSetChange()
    }

    private fun setup(article: ArticleModel) {
        contentModel = article
        // The body comes from the promo article when one exists. The disclosure check and the ad
        // tags, however, use the outer article.
        val currentArticle = article.promoModel as? ArticleModel ?: article
        (article.promoModel as? VideoModel)?.let {
            setup(it)
            return
        }

        // Clearing first keeps a repeated setup from duplicating components.
        components.clear()
        components.add(NativeArticleIntroduction(currentArticle))
        components = insertCommerceDisclosure(components, article)
        var content = combineContentPages(currentArticle.content ?: emptyList())
        if (currentArticle.isReview()) {
            currentArticle.reviewComment?.let {
                // Appending the verdict marker after the body, then a blank line and the review
                // comment, makes the verdict component come before the comment's paragraphs.
                content += "[poilib element=\"android/nativearticles/verdict\"]\n\n" + it
            }
        }
        components.addAll(componentsFromContent(content))
        if (currentArticle.isReview()) {
            components.add(NativeArticleReviewBreakdown(currentArticle))
        }

        // Ads are inserted last, so the introduction, disclosure and review components count
        // toward the spacing and the last-two rule.
        components = insertAds(components, article)
        onDataSetChange()
    }

    private fun shouldInsertCommerceDisclosure(article: ArticleModel) : Boolean {
        article.content?.let {
            // This scans the joined raw pages, before any splitting, for a commerceCta marker or
            // the affiliate link host.
            return RegexHelper.hasMatch("(commerceCta|r\\.links\\.example)", combineContentPages(it))
        }
        return false
    }

    private fun splitContentOnWidgets(s: String) : List<String> {
        var newContent = s
        // Video, widget, poilib and youtube shortcodes are each moved onto a line of their own.
        var pattern = Pattern.compile("(\\[)(ignvideo|widget|poilib|youtube)(.*?\\])")
        var matcher = pattern.matcher(newContent)
        newContent = matcher.replaceAll("\n\$1\$2\$3\n")

        pattern = Pattern.compile("(\\[caption.*?\\[/caption\\]|<a.*?<img.*?/>.*?/a>|<img.*?/>)")
        matcher = pattern.matcher(newContent)
        // Images, captions and linked images are wrapped in an htmlimage marker. Their newlines
        // were already stripped, so each wrapped image stays on one line.
        newContent = matcher.replaceAll("\n[htmlimage \$1]\n")

        pattern = Pattern.compile("(<iframe.*?>.*?</iframe>)")
        matcher = pattern.matcher(newContent)
        newContent = matcher.replaceAll("\n[iframe \$1]\n")

        // For example, "Hi [youtube x] there" gives ["Hi ", "[youtube x]", " there"]. Only
        // trailing empty strings are dropped here.
        return newContent.split(Regex("\\r?\\n")).dropLastWhile { it.isEmpty() }
    }

    private fun String.stripNewlines(pattern: String) : String {
        var newString = this
        // DOTALL lets matches span newlines, so multi-line lists and images are found. Each match
        // is then replaced everywhere in the string by its newline-free copy.
        val matcher = Pattern.compile(pattern, Pattern.DOTALL).matcher(this)
        while (matcher.find()) {
            matcher.group()?.let {
                newString = newString.replace(it, RegexHelper.removeNewlines(it))
            }
        }
        return newString
    }
}
