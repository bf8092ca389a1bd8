/*
 * Utility extensions for formatting numbers, strings and dates, converting dp to pixels, rendering
 * HTML, editing view layout, and carrying feed and content models in Intent extras. A group of URI
 * helpers recognise links on the site's host, rewrite them for a staging branch, add app query
 * parameters, and pull out slugs. Dialog and alert helpers post their work to the main looper, so
 * they can be called from any thread. The remaining helpers read release and tag models, label
 * review scores, and group history entries by day.
 */
package com.mobile.ign

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.nativearticles.utils.ListTagHandler
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.TagModel
import com.mobile.ign.tesseract.VideoModel
import java.text.DecimalFormat
import java.util.Formatter
import java.util.Locale
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.Promise
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Seconds
import org.joda.time.format.DateTimeFormat

/**
 * Divides by 1000 and uses fewer decimals as the value grows, e.g. 1234 gives "1.23K", 12345 gives
 * "12.3K" and 123456 gives "123K"; values of a million and more stay in K, e.g. 1500000 gives
 * "1500K", and 999 or less is returned unchanged.
 */
val Int.thousandRoundedDisplayString: String get() {
    if (this > 999) {
        val value = this.toDouble() / 1000
        var pattern = "#.##"
        if (value >= 10 && value < 100) pattern = "#.#"
        else if (value >= 100 && value < 1000) pattern = "#"
        return DecimalFormat(pattern).format(value)+"K"
    }
    return this.toString()
}

/**
 * Only values above 9 are returned as they are, so 7 gives "07".
 */
val Int.singleDigitZeroPadded: String get() {
    if (this > 9) return this.toString()
    return "0"+this
}

/**
 * An empty string yields true, and the check uses Unicode letters and digits, so accented letters
 * also pass.
 */
val String.isAlphaNumeric: Boolean get() {
    var isAlphaNumeric = true

    this.forEach {
        if (!it.isLetterOrDigit()) isAlphaNumeric = false
    }

    return isAlphaNumeric
}

val String.isValidEmail: Boolean get() {
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Both checks compare against a case-converted copy in the default locale, so a string with no
 * cased letters, such as "123", reports false for both.
 */
val String.hasUppercase: Boolean get() { return this != this.toLowerCase() }
val String.hasLowercase: Boolean get() { return this != this.toUpperCase() }

val String.fromHtml: Spanned get() {
    val str = this

    // From API 24 the framework parses ul and li itself and passes only unknown tags to the
    // TagHandler, so these tags are renamed for ListTagHandler to receive them; only bare
    // lowercase tags without attributes are matched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Rename <ul> and <li> tags to custom ones and strip out table markup before parsing.
        var cleanString = RegexHelper.replaceMatchesWithTemplate("<ul>", str, "<ignul>")
        cleanString = RegexHelper.replaceMatchesWithTemplate("</ul>", cleanString, "</ignul>")
        cleanString = RegexHelper.replaceMatchesWithTemplate("<li>", cleanString, "<ignli>")
        cleanString = RegexHelper.replaceMatchesWithTemplate("</li>", cleanString, "</ignli>")
        // (?s) lets the dot cross newlines, and the lazy match removes each table on its own
        // rather than everything from the first table to the last.
        cleanString = RegexHelper.replaceMatchesWithTemplate("(?s)<table>.*?</table>", cleanString, "") // Strip out table markup
        return try {
            Html.fromHtml(cleanString, Html.FROM_HTML_MODE_LEGACY, null, ListTagHandler())
        } catch (e : Exception) {
            IgnError("Failed to render text/html: $str", "", 0, e)
            Html.fromHtml("<i>Error: Could not render content :(</i>", Html.FROM_HTML_MODE_LEGACY, null, ListTagHandler())
        }
    } else {
        return try {
            Html.fromHtml(str, null, ListTagHandler())
        } catch (e: Exception) {
            IgnError("Failed to render text/html: $str", "", 0, e)
            Html.fromHtml("<i>Error: Could not render content :(</i>", null, ListTagHandler())
        }
    }
}

/**
 * Spaces are dropped, not turned into hyphens, so "Hello World!" becomes "helloworld"; only ASCII
 * letters, digits and hyphens remain.
 */
val String.slugified: String get() = this.toLowerCase().replace(Regex("[^A-Za-z0-9-]"), "")


/**
 * Uses the system display density and truncates the result, so 3 at a density of 2.625 gives
 * 7.875, which becomes 7.
 */
val Int.dp: Int get() {
    val coeff = Resources.getSystem().displayMetrics.density
    return ((this * coeff).toInt())
}
val Float.dp: Float get() {
    val coeff = Resources.getSystem().displayMetrics.density
    return this * coeff
}

/**
 * The getter returns null when the extra is missing or holds another type; the setter stores the
 * model as a Serializable extra.
 */
var Intent.feedModel: FeedModel?
    get() {
        val model = getSerializableExtra("IGN_FEED_MODEL")
        return if (model is FeedModel) return model else null
    }
    set(value) {
        putExtra("IGN_FEED_MODEL", value)
    }
var Intent.contentModel: IgnContentModel?
    get() {
        val model = getSerializableExtra("IGN_CONTENT_MODEL")
        return if (model is IgnContentModel) return model else null
    }
    set(value) {
        putExtra("IGN_CONTENT_MODEL", value)
    }

/**
 * Builds a Parcelable.Creator that hands each Parcel to parser and creates arrays of nulls of the
 * requested size.
 */
private inline fun <reified T : Parcelable> createParcel(crossinline parser: (Parcel) -> T?): Parcelable.Creator<T?> {
    return object : Parcelable.Creator<T?> {
        override fun createFromParcel(source: Parcel) = parser(source)
        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }
}

/**
 * Each margin setter takes dp and does nothing when the view's layout params do not support
 * margins.
 */
fun View.setMarginStartDp(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = value.dp
    this.requestLayout()
}
fun View.setMarginEndDp(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginEnd = value.dp
    this.requestLayout()
}
fun View.setMarginBottomDp(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = value.dp
    this.requestLayout()
}
fun View.setMarginTopDp(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = value.dp
    this.requestLayout()
}

/**
 * Sets raw pixels with no dp conversion; the view must already have layout params.
 */
fun View.setWidth(value: Int) {
    layoutParams.width = value
    this.requestLayout()
}

fun View.setHeight(value: Int) {
    layoutParams.height = value
    this.requestLayout()
}

/**
 * The down and up events share one timestamp, so the tap has zero duration; x and y are
 * view-relative coordinates and are dispatched on the main thread.
 */
fun WebView.fakeClickAt(x: Float, y: Float) {
    Handler(Looper.getMainLooper()).post(Runnable {
        val downDown = SystemClock.uptimeMillis()
        val downev = MotionEvent.obtain(
            downDown, downDown,
            MotionEvent.ACTION_DOWN, x, y, 0
        );
        this.dispatchTouchEvent(downev);

        val upEv = MotionEvent.obtain(
            downDown, downDown,
            MotionEvent.ACTION_UP, x, y, 0
        )
        this.dispatchTouchEvent(upEv);
    })
}

fun CookieManager.setCookie(builder: CookieBuilder) {
    // flush writes the cookie to persistent storage straight away instead of waiting for the
    // periodic sync.
    this.setCookie(builder.domain, builder.build())
    this.flush()
}

// Emulator builds are treated as being connected to wifi
fun isConnectedToWifi(context: Context): Boolean {
    // A fingerprint containing "generic" is taken to mean an emulator build.
    if (Build.FINGERPRINT.contains("generic")) return true
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val activeNetwork = manager?.activeNetworkInfo
    // With no active network, activeNetworkInfo is null and the result is false.
    return activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI
}

fun Long.displayTime(): String {
    var ms = this
    val formatBuilder = StringBuilder()
    val formatter = Formatter(formatBuilder, Locale.getDefault())

    // Long.MIN_VALUE + 1 is treated as an unknown duration and shown as zero.
    if (ms == kotlin.Long.MIN_VALUE + 1) ms = 0

    // Rounds to the nearest second: 59500 ms gives 60 s and "1:00", and 3725000 ms gives
    // "1:02:05".
    val totalSeconds = (ms + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    formatBuilder.setLength(0)
    return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
    else formatter.format("%d:%02d", minutes, seconds).toString()
}

/**
 * Only keys already present in the URI are written, so entries in params with new keys are
 * ignored; a key that appears several times collapses to one value.
 */
fun Uri.replaceQueryParameters(params: Map<String, String>): Uri {
    val keys = queryParameterNames
    val builder = buildUpon().clearQuery()
    keys.forEach {
        val value = params[it] ?: getQueryParameter(it)
        builder.appendQueryParameter(it, value)
    }
    return builder.build()
}

fun Uri.convertToIGN(): Uri {

    var hostname = host
    // First, update our hostname to account for any staging branches enabled
    if (!hostname.contains("gamesite.example")) return this

    val useStaging = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.USE_STAGING_BRANCH) ?: false
    if (useStaging) {
 	val branchName = SharedPreferencesManager.getString(SharedPreferencesManager.Key.STAGING_BRANCH)
        if (branchName != null && !hostname.contains(branchName + ".stg.")) {
            hostname = branchName + ".stg." + hostname
        }
    }
    // Rebuild the URL
    var converted = Uri.parse(toString().replace(host, hostname))
    // Add in any missing app query parameters
    if (converted != null) {
        // Missing flags are appended, with null values written as empty strings; parameters that
        // already exist keep their current values.
        val targetParams = mapOf<String, String?>(
                Pair("content_only", null),
                Pair("ign_app_ios", null),
                Pair("nativeApp", "android"))
        val existingKeys = converted.queryParameterNames
        val builder = converted.buildUpon()
        targetParams.forEach {
            val (key, value) = it
            if (!existingKeys.contains(key)) {
                builder.appendQueryParameter(key, value ?: "")
            }
        }
        converted = builder.build()
    }
    return converted ?: this
}

fun contentUrlFromModel(contentModel: IgnContentModel): String {

    // Determines the type
    var type = ""
    // Any model that is neither an article nor a video leaves the type segment empty.
    if (contentModel is ArticleModel) type = "articles"
    else if (contentModel is VideoModel) type = "videos"

    // Format: yyyy/MM/dd
    val dateStr = DateTimeFormat.forPattern("yyyy/MM/dd").print(contentModel.publishDate)
    // The URL uses the publish date as year/month/day path segments followed by the slug, which
    // falls back to empty.
    val slug = contentModel.slug ?: ""
    return "http://www.gamesite.example/${type}/${dateStr}/${slug}"
}

// Handle opening supported site links in the app
val Uri.ignHandleOpen: Boolean get() {

    // A match needs at least two path segments and a first segment of articles, videos or wikis;
    // when it matches, opening is handed to NavigationController and the result is true.
    if (host?.contains("gamesite.example") != true) return false
    val pathSegments = pathSegments
    if (pathSegments.size < 2) return false
    when (pathSegments[0]) {
        "articles", "videos", "wikis" -> {
            NavigationController.requestOpenUrl(toString())
            return true
        }
    }
    return false
}

/**
 * Applies the same host and path rules as ignHandleOpen and returns the last path segment as the
 * slug.
 */
fun String.slugFromUrl(): String? {
    val uri = Uri.parse(this)

    if (uri != null) {

        if (uri.host?.contains("gamesite.example") != true) return null

        val pathSegments = uri.pathSegments
        val slug = pathSegments.lastOrNull()

        if (pathSegments.size < 2) return null
        when (pathSegments[0]) {
            "articles", "videos", "wikis" -> {
                return slug
            }

        }
    }
    return null
}


/**
 * Only the host and the first path segment are checked, so a bare videos path also counts.
 */
val String.isVideoUrl: Boolean get() {
    val uri = Uri.parse(this)
    if (uri != null) {
        if (uri.host?.contains("gamesite.example") != true) return false
        val pathSegements = uri.pathSegments

        return pathSegements.firstOrNull() == "videos"
    }
    return false
}

/**
 * Joins the second and third path segments, e.g. wikis/zelda/items gives "zelda/items"; deeper
 * segments are ignored and the host is not checked.
 */
val Uri.wikiSlug: String? get() {
    var slug : String? = null
    if (pathSegments.size > 1 && pathSegments[0] == "wikis") {
        slug = pathSegments[1]
        if (pathSegments.size > 2) {
            slug += "/" + pathSegments[2]
        }
    }
    return slug
}

val Uri.isWikiUrl: Boolean get() {
    val hostname = host ?: return false
    if (!hostname.contains("gamesite.example")) return false
    return pathSegments.size > 1 && pathSegments[0] == "wikis"
}

/**
 * This is a plain suffix check that ignores case, so a URL with a query string after the extension
 * does not match.
 */
val String.isMp4Url: Boolean get() {
    return endsWith("mp4", true)
}

val String.isHlsUrl: Boolean get() {
    return endsWith("m3u8", true)
}

/**
 * Both overloads wrap the model in an Intent extra and post it under the given notification name.
 */
fun NotificationHelper.post(key: NotificationHelper.Name, feedModel: FeedModel) {
    val intent = Intent()
    intent.feedModel = feedModel
    post(key, intent)
}

fun NotificationHelper.post(key: NotificationHelper.Name, contentModel: IgnContentModel, immediately: Boolean = false) {
    val intent = Intent()
    intent.contentModel = contentModel
    post(key, intent, immediately)
}

/**
 * Builds the history key as type literal, hyphen, content id.
 */
val ReleaseModel.dbId: String get() { return "${type.literal}-${contentId}" }

fun showAlert(context: Context, title: String, message: String?) {
    // Building and showing the dialog runs on the main looper; the OK button only closes the
    // dialog.
    Handler(Looper.getMainLooper()).post(Runnable {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
        if (message != null) {
            builder.setMessage(message)
        }
        builder
            .setPositiveButton("OK") {dialog, which ->
            }
            .create()
            .show()
    })
}

val GOOGLE_SIGN_IN_REQUEST_CODE = 11221

fun showProgressAlert(
        context: Context,
        promise: Promise<*, *>?,
        message: String? = "Loading"
): ProgressDialog {

    // Prepare
    val dialog = ProgressDialog(context)
    if (message != null) dialog.setMessage(message)
    // Cancel rejects the promise through Kovenant, and always then dismisses the dialog, just as
    // it does on success or failure.
    dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", DialogInterface.OnClickListener { dialog, which ->
        if (promise != null) Kovenant.cancel(promise, Exception("Canceled promise"))
    })
    if (promise != null) {
        promise.always {
            dialog.dismiss()
        }
    }

    // Show
    Handler(Looper.getMainLooper()).post(Runnable {
        dialog.show()
    })
    // The dialog is returned before the posted show has run.
    return dialog
}

fun ReleaseModel.Companion.objectPageUrl(dbContent: DatabaseHelper.DBContent): String? {
    val json = dbContent.info
    if (json != null) {
        // org.json optString returns an empty string for a missing key, and that string is passed
        // on to releaseType.
        val typeStr = json.optString(dbKeyType)
        if (typeStr != null) {
            val type = ReleaseModel.releaseType(typeStr)
            // The stored row's slug serves as the release content id.
            val contentId = dbContent.slug

            if (type != null && contentId != null) {
                return objectPageUrl(type, contentId)
            }
        }
    }
    return null
}

/**
 * Key names for the release fields stored in a history row's info JSON.
 */
val ReleaseModel.Companion.dbKeyType: String get() { return "releaseType" }
val ReleaseModel.Companion.dbKeyReviewScore : String get() { return "releaseReviewScore" }
val ReleaseModel.Companion.dbKeyDisplayDate : String get() { return "releaseDisplayDate" }
val ReleaseModel.Companion.dbKeyPlatforms : String get() { return "releasePlatforms" }

fun ViewGroup.optGetChildAt(index: Int): View? {
    // Returns null for indexes past the last child instead of throwing.
    if (childCount > index) return getChildAt(index)
    return null
}

// Tag helpers
fun List<TagModel>.platformNames(): List<String> {
    // Keeps tag order and duplicates.
    val list = ArrayList<String>()
    forEach {
        if (it.type == "platform") {
            list.add(it.display)
        }
    }
    return list
}

fun List<TagModel>.tagSlugs(type: String): List<String> = filter { it.type == type }.map { it.slug }

// Gets the display name of the first "objectName" tag or null
fun List<TagModel>.objectName(): String? {
    forEach {
        if (it.type == "objectName") {
            return it.display
        }
    }
    return null
}

val Double.asReviewType: String get() {
    // Each band is half-open, so 7.9 gives "Good" and 8.0 gives "Great"; 10 and above give
    // "Masterpiece" and anything below 1 gives "Disaster".
    return when {
        this < 1 -> "Disaster"
        this < 2 -> "Unbearable"
        this < 3 -> "Painful"
        this < 4 -> "Awful"
        this < 5 -> "Bad"
        this < 6 -> "Mediocre"
        this < 7 -> "Okay"
        this < 8 -> "Good"
        this < 9 -> "Great"
        this < 10 -> "Amazing"
        else -> "Masterpiece"
    }
}

fun DateTime.displayFormatted(): String {
     // Month names follow the default locale and are upper-cased, e.g. "MARCH 05, 2021".
     return DateTimeFormat.forPattern("MMMM dd, yyyy").print(this).toUpperCase()
}

fun DateTime.relativeFormatted(): String {
    val now =  DateTime.now()
    // Future times give negative seconds and fall into the first branch.
    val seconds = Seconds.secondsBetween(this, now).seconds
    if (seconds < 60) return "less than a minute ago"
    else if (seconds < 60*60) return (seconds/60).toString() + " min ago"
    else if (seconds < 60*60*24) return (seconds/60/60).toString() + " hr ago"
    else {
        // Counts whole elapsed 24-hour periods, not calendar days, so 30 hours gives "yesterday",
        // 50 hours gives the weekday name, and three days or more gives the full date.
        val days = seconds/60/60/24
        if (days < 2) {
            return "yesterday"
        } else if (days < 3) {
            return this.dayOfWeek().asText
        }
        else {
            return this.displayFormatted()
        }
    }
}


// Groups entries by day, newest day first and newest entry first within each day
fun List<DatabaseHelper.DBHistoryEntry>.splitByDay(): List<List<DatabaseHelper.DBHistoryEntry>> {
    // Days are the local dates of each timestamp in that timestamp's own zone; an empty list
    // yields an empty result.
    val daysHash = HashMap<LocalDate, ArrayList<DatabaseHelper.DBHistoryEntry>>()
    forEach {
        val day = it.timestamp.toLocalDate()
        val arr = daysHash[day]
        if (arr != null) {
            arr.add(it)
        } else
            daysHash[day] = arrayListOf(it)
    }
    val sortedDays = daysHash.keys.sortedByDescending { it }
    return sortedDays.map { daysHash[it]!!.sortedByDescending { it.timestamp }.toMutableList() }
}
