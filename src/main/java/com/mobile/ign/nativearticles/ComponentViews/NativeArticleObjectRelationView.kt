/*
 * Binds a release card (title, boxart, review score, release info lines) into one layout for two
 * contexts: inside a native article, and in a feed of history entries. The companion's initView
 * sets fonts and the follow toggle's labels, and both holders call it from their init blocks. The
 * companion's populate then fills the shared fields from plain values on each bind. The article
 * holder reads a ReleaseModel and writes follow changes to ContentHistoryManager. FeedViewHolder
 * reads the same fields from a history entry's JSON info and sends badge taps to an
 * UnfollowDelegate, showing the padding, background, button and badge opposite to the article
 * holder.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.mobile.ign.CustomTypefaceSpan
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.feed.FeedController
import com.mobile.ign.dbKeyDisplayDate
import com.mobile.ign.dbKeyPlatforms
import com.mobile.ign.dbKeyReviewScore
import com.mobile.ign.dp
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRelation
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.WeakGetSet
import com.squareup.picasso.Picasso

import java.io.Serializable

class NativeArticleObjectRelationView(itemView: View): NativeArticleComponentView(itemView) {

    /**
     * Called with the tapped entry's content and the holder that showed it, so the receiver can
     * act on that row.
     */
    interface UnfollowDelegate: Serializable {
        fun requestToUnfollow(dbContent: DatabaseHelper.DBContent, fromViewHolder: RecyclerView.ViewHolder)
    }

    companion object {
        val viewType = NativeArticleObjectRelation.viewType
        val viewResource = R.layout.native_article_object_relation

        /**
         * Runs once per inflated view from each holder's init, not on every bind, so the spans
         * built here are shared by all later binds of that view.
         */
        private fun initView(itemView: View) {
            itemView.findViewById<TextView>(R.id.titleTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
            itemView.findViewById<TextView>(R.id.infoTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
            itemView.findViewById<TextView>(R.id.scoreTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
            itemView.findViewById<TextView>(R.id.followBadgeTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)

            itemView.findViewById<ToggleButton>(R.id.followButton).isAllCaps = false
            // The first character is an icon glyph drawn in the icon font at 13dp, and the rest is
            // in the bold font at 16dp. The whole label is white and is shown while the toggle is
            // checked.
            itemView.findViewById<ToggleButton>(R.id.followButton).textOn = SpannableString("\ue5a2 FOLLOWING").apply {
                setSpan(CustomTypefaceSpan("", FontHelper.get(FontHelper.Font.FLATICONS)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(13.dp), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(CustomTypefaceSpan("", FontHelper.get(FontHelper.Font.DINROUND_BOLD)), 1, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(16.dp), 1, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(ForegroundColorSpan(ResourcesCompat.getColor(itemView.resources, R.color.white, null)), 0, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // Same split as the checked label but grey, shown while the toggle is unchecked.
            itemView.findViewById<ToggleButton>(R.id.followButton).textOff = SpannableString("\ue5a0 FOLLOW").apply {
                setSpan(CustomTypefaceSpan("", FontHelper.get(FontHelper.Font.FLATICONS)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(13.dp), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(CustomTypefaceSpan("", FontHelper.get(FontHelper.Font.DINROUND_BOLD)), 1, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(16.dp), 1, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(ForegroundColorSpan(ResourcesCompat.getColor(itemView.resources, R.color.ignCoolGrey, null)), 0, this.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        /**
         * Takes plain values so that both a ReleaseModel and stored JSON can feed the same
         * binding, and a null argument hides or clears its section.
         */
        fun populate(
            itemView: View,
            title: String,
            imageUrlString: String?,
            reviewScore: Float?,
            releaseDateString: String?,
            platforms: List<String>?
        ) {
            itemView.findViewById<TextView>(R.id.titleTextView).text = title
            // With no URL the drawable is cleared, so a reused holder does not keep the previous
            // row's boxart.
            if (imageUrlString != null) Picasso.get()
                .load(imageUrlString)
                .transform(RoundedCornersTransform(15f.dp, 100.dp))
                .into(itemView.findViewById<ImageView>(R.id.boxartImageView)) else {
                itemView.findViewById<ImageView>(R.id.boxartImageView).setImageDrawable(null)
            }

            // A missing preference counts as true, so the score card shows only when the setting
            // is stored as false.
            val hideReviewCards = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.HIDE_REVIEW_CARDS) ?: true

            itemView.findViewById<RelativeLayout>(R.id.reviewScoreContainer).visibility = if (reviewScore != null && !hideReviewCards) View.VISIBLE else View.GONE
            // The score text is only written when a score exists, and otherwise the container
            // above is hidden.
            if (reviewScore != null) {
                // Scores of 10 or more show as "10" and others use the Float's text, so 8.5f shows
                // "8.5" and 7f shows "7.0".
                val rs = if (reviewScore >= 10) "10" else "$reviewScore"
                itemView.findViewById<TextView>(R.id.scoreTextView).text = rs
            }

            // The release date comes first and the platforms second, one per line. A date plus
            // ["PC", "PS4"] gives two lines, the second "PC, PS4", and with both null the text is
            // empty.
            val infoTexts = arrayListOf<String>()
            if (releaseDateString != null) infoTexts.add(releaseDateString)

            if (platforms != null) infoTexts.add(platforms.joinToString(", "))

            val infoText = infoTexts.joinToString("\n")
            itemView.findViewById<TextView>(R.id.infoTextView).text = infoText


        }
    }

    /**
     * The last release bound by populate. It stays null until a bind succeeds, and the click
     * listener reads it at tap time.
     */
    var release: ReleaseModel? = null

    init {
        NativeArticleObjectRelationView.initView(itemView)

        // A ToggleButton flips its checked state before calling the click listener, so isChecked
        // here is the new follow state.
        itemView.findViewById<ToggleButton>(R.id.followButton).setOnClickListener {
            release?.let { ContentHistoryManager.setFollowing(it, itemView.findViewById<ToggleButton>(R.id.followButton).isChecked) }
        }
    }

    val offWhiteColor = ResourcesCompat.getColor(itemView.resources, R.color.ignOffWhite, null)

    /**
     * A component that is not an object relation, or that has no release, is ignored and the view
     * is left as it was.
     */
    override fun populate(component: NativeArticleComponent?) {
        val objRel = component as? NativeArticleObjectRelation ?: return
        val release = objRel.releaseModel ?: return
        this.release = release

        // Article rows show padding and an off-white background and hide the badge, while
        // FeedViewHolder sets the reverse.
        itemView.findViewById<View>(R.id.topPaddingView).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.bottomPaddingView).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.leftPaddingView).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.rightPaddingView).visibility = View.VISIBLE

        itemView.findViewById<LinearLayout>(R.id.followBadgeHitbox).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.backgroundView).setBackgroundColor(offWhiteColor)
        // Read from ContentHistoryManager on every bind. Setting isChecked from code does not fire
        // the click listener, so no follow change is written here.
        itemView.findViewById<ToggleButton>(R.id.followButton).isChecked = ContentHistoryManager.isFollowing(release)
        populate(
            itemView,
            release.title,
            release.displayImage?.urlForSize(ImageModel.ImageSize.COMPACT),
            release.reviewScore,
            release.releaseDateString,
            release.platforms
        )
    }

    /**
     * Binds the same layout for a history entry shown in the feed, with an unfollow badge in place
     * of the follow toggle.
     */
    class FeedViewHolder(itemView: View, delegate: UnfollowDelegate?): FeedController.FeedAdapter.ViewHolder(itemView) {
        val unfollowDelegate by WeakGetSet<UnfollowDelegate>(delegate)

        /**
         * The last entry bound, read by the badge's click listener.
         */
        var dbHistoryEntry: DatabaseHelper.DBHistoryEntry? = null

        val transparentColor = ResourcesCompat.getColor(itemView.resources, android.R.color.transparent, null)

        init {
            initView(itemView)

            // Does nothing if no entry has been bound or the entry has no content.
            itemView.findViewById<LinearLayout>(R.id.followBadgeHitbox).setOnClickListener {
                dbHistoryEntry?.dbContent?.let {
                    println("DRAKE")
                    delegate?.requestToUnfollow(it, this)
                }
            }
        }

        /**
         * Objects that are not history entries are ignored.
         */
        override fun populate(obj: Any) {
            val entry = obj as? DatabaseHelper.DBHistoryEntry
            if (entry != null) {
                dbHistoryEntry = entry

                itemView.findViewById<View>(R.id.topPaddingView).visibility = View.GONE
                itemView.findViewById<View>(R.id.bottomPaddingView).visibility = View.GONE
                itemView.findViewById<View>(R.id.leftPaddingView).visibility = View.GONE
                itemView.findViewById<View>(R.id.rightPaddingView).visibility = View.GONE

                itemView.findViewById<LinearLayout>(R.id.backgroundView).setBackgroundColor(transparentColor)
                itemView.findViewById<ToggleButton>(R.id.followButton).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.followBadgeHitbox).visibility = View.VISIBLE

                entry.dbContent?.let { dbContent ->
                    val reviewScore = dbContent.info?.optDouble(ReleaseModel.dbKeyReviewScore)?.toFloat()?.let { if (it.isNaN() || it.isInfinite()) null else it }
                    // optString gives an empty string for a missing key, and this becomes null so
                    // no blank date line is added.
                    val displayDate = dbContent.info?.optString(ReleaseModel.dbKeyDisplayDate)?.takeIf { it.isNotEmpty() }
                    // Each element is read with optString, and only non-empty strings are kept.
                    val platforms = dbContent.info?.optJSONArray(ReleaseModel.dbKeyPlatforms)?.let { jsonArray ->
                        arrayListOf<String>().also { arr ->
                            for (i in 0..jsonArray.length()) {
                                jsonArray.optString(i)
                                    ?.takeIf { !it.isNullOrEmpty() }
                                    ?.let { arr.add(it) }
                            }
                        }
                    }
                    populate(this.itemView, dbContent.title, entry.url, reviewScore, displayDate, platforms)
                }
            }
        }
    }
}
