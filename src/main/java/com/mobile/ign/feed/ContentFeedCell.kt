/*
 * Binds an IgnContentModel to a feed row view and wires up the row's buttons. populate stores the
 * model in contentModel and fills the timestamp, headline, preview and new badge. It then runs the
 * private setters for the image, subheader, preview, review score and buttons, and each of them
 * reads that shared field. The init block sets typefaces once per view holder and attaches
 * listeners that read contentModel at click time, so they act on whichever model was bound last.
 * The VideoCell overrides hand an in-feed video and its host view to the inline video player.
 */
package com.mobile.ign.feed

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.view.ViewGroup
import com.mobile.ign.FontHelper
import com.mobile.ign.IgnContentModel
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.convertToIGN
import com.mobile.ign.dp
import com.mobile.ign.fromHtml
import com.mobile.ign.thousandRoundedDisplayString
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.platformNames
import com.mobile.ign.relativeFormatted
import com.mobile.ign.setMarginTopDp
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.PromoModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.VideoCell
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import kotlinx.android.synthetic.main.cell_content_feed.view.*

/**
 * Standard content feed cell
 */
open class ContentFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView), VideoCell {
    // The bound model. It stays null until populate receives an IgnContentModel; while it is null,
    // the setters and listeners do nothing.
    var contentModel: IgnContentModel? = null

    // Draws the save button, badge and label from the saved state held by ContentHistoryManager.
    // It also sets the comment count and the read/watch button label and icon.
    private fun setContentButtons() {
        contentModel?.let {
            val isSaved = ContentHistoryManager.isSaved(it)

            val buttonImage = when(isSaved) {
                true -> R.drawable.toolbar_save_icon_saved
                false -> R.drawable.toolbar_save_icon
            }

            val badgeImage = when(isSaved) {
                true -> R.drawable.thumbnail_saved_icon_saved
                false -> R.drawable.thumbnail_saved_icon
            }

            val textColour = when(isSaved) {
                true -> R.color.ignRed
                false -> R.color.ignLightGrey
            }

            val labelText = when(isSaved) {
                true -> "Saved"
                false -> "Save"
            }

            itemView.saveLabelTextView.setTextColor(itemView.context.resources.getColor(textColour))
            itemView.saveLabelTextView.text = labelText
            itemView.saveButtonImage.setImageResource(buttonImage)
            itemView.saveBadgeImageView.setImageResource(badgeImage)

            // A zero or missing count leaves the text empty instead of showing "0". Positive
            // counts go through thousandRoundedDisplayString.
            val commentCount = contentModel?.commentCount ?: 0
            var commentCountString = when (commentCount > 0) {
                true -> commentCount.thousandRoundedDisplayString
                else -> ""
            }

            itemView.commentCountTextView.text = commentCountString

            // Because && binds tighter than ||, "Watch" is chosen for a video without watch-read,
            // an article promoted as video, or any article with watch-read. A video that has
            // watch-read falls through to the last branch and shows "Read", because the wiki
            // branch only matches articles.
            if ((contentModel is VideoModel && !(contentModel as VideoModel).hasWatchRead) ||
                    contentModel is ArticleModel && (contentModel as ArticleModel).promoType == PromoModel.PromoType.VIDEO ||
                    contentModel is ArticleModel && (contentModel as ArticleModel).hasWatchRead) {
                itemView.readLabelTextView.text = "Watch"
                itemView.readIconTextView.text = "\uE57A"
            } else if (contentModel is ArticleModel && (contentModel as ArticleModel).promoType == PromoModel.PromoType.WIKI) {
                itemView.readLabelTextView.text = "Read"
                itemView.readIconTextView.text = "\uE4F5"
            } else {
                itemView.readLabelTextView.text = "Read"
                itemView.readIconTextView.text = "\uE544"
            }
        }
    }

    // Loads the 480-wide image through Picasso. When there is no image, it cancels any pending
    // load for this recycled view and clears it, so an earlier row's image cannot appear.
    private fun setImage() {
        if (contentModel?.displayImage != null) {
            var imageLoader: RequestCreator = Picasso.get()
                .load(contentModel!!.displayImage!!.urlForSize(ImageModel.ImageSize.W480))
                .placeholder(R.drawable.image_placeholder)

            // Reviews keep square corners. Every other model, including non-articles, gets
            // RoundedCornersTransform.
            if (contentModel !is ArticleModel || (contentModel as ArticleModel).isReview() == false) {
                imageLoader = imageLoader.transform(RoundedCornersTransform())
            }

            imageLoader.into(itemView.blogrollImageView)
        } else {
            Picasso.get().cancelRequest(itemView.blogrollImageView)
            itemView.blogrollImageView.setImageResource(android.R.color.transparent)
        }

        // The play overlay shows for videos and for articles promoted as video. It uses INVISIBLE
        // rather than GONE, so its layout space is kept.
        itemView.videoPlayImageView.visibility = when(contentModel) {
            is VideoModel -> View.VISIBLE
            is ArticleModel -> if ((contentModel as ArticleModel).promoType == PromoModel.PromoType.VIDEO) { View.VISIBLE } else { View.INVISIBLE }
            else -> View.INVISIBLE
        }
    }

    // Sets the preview from displaySubtitle and blanks it when no model is bound. populate has
    // already set the same text before calling this.
    private fun setPreview() {
        var subtitle = contentModel

        if (subtitle == null) {
            itemView.previewTextView.text = ""
        } else {
            itemView.previewTextView.text = subtitle.displaySubtitle
        }
    }

    // For reviews, this removes the side padding and shows the score in the hex badge unless the
    // user setting hides review cards. Other models get 20dp side padding and a hidden badge.
    private fun setReviewScore() {
        var reviewScore = contentModel as? ArticleModel

        if (reviewScore?.isReview() == true) {
            itemView.imageConstraintLayout.setPadding(0, 0, 0, 0)

            // Scores of 10 or above display as "10", and lower values use the number's own
            // toString. A review must carry a score, because the !! throws if it is null.
            itemView.reviewScoreTextView.text = if (reviewScore.reviewScore!! < 10) { reviewScore.reviewScore.toString() } else { "10" }
            itemView.reviewHexContainerViews.let {
                // A missing preference counts as true, so the badge stays hidden until the setting
                // is explicitly false.
                it.visibility = if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.HIDE_REVIEW_CARDS) ?: true) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        } else {
            itemView.imageConstraintLayout.setPadding(20.dp, 0, 20.dp, 0)

            itemView.reviewHexContainerViews.visibility = View.INVISIBLE
        }

    }

    // Picks one subheader line by priority: promoted, then advertisement, then review platforms or
    // author, then video sponsor disclosure, otherwise none. Only the two paid cases show the
    // disclosure icon, and every visible subheader pushes the preview down 5dp.
    private fun setSubheader() {
        var videoModel = contentModel as? VideoModel
        var articleModel = contentModel as? ArticleModel

        val isPromoted = articleModel?.isPromoted()
        val isPromotedAd = articleModel?.isPromotedAd()

        // isPromoted is a nullable Boolean, so comparing it with true treats non-articles as not
        // promoted.
        if (isPromoted == true) {
            itemView.subheadlineTextView.text = "PROMOTED"
            itemView.previewTextView.setMarginTopDp(5)
            itemView.subheadlineContainer.visibility = View.VISIBLE
            itemView.promotedDisclosureTextView.visibility = View.VISIBLE
        } else if (isPromotedAd == true) {
            itemView.subheadlineTextView.text = "ADVERTISEMENT"
            itemView.previewTextView.setMarginTopDp(5)
            itemView.subheadlineContainer.visibility = View.VISIBLE
            itemView.promotedDisclosureTextView.visibility = View.VISIBLE
        } else if (articleModel?.isReview() == true) {
            // Platform names are joined and upper-cased, so ["PC", "Xbox One"] gives "REVIEWED ON
            // PC, XBOX ONE". If the first platform is "theater" in any letter case, the wording
            // becomes "REVIEWED IN".
            val platformList = articleModel.tags.platformNames()
            if (platformList.size > 0) {
                var platforms = articleModel.tags.platformNames().joinToString(separator = ", ").toUpperCase()

                if (platformList.first().toUpperCase() == "THEATER") {
                    itemView.subheadlineTextView.text = """REVIEWED IN $platforms"""
                } else {
                    itemView.subheadlineTextView.text = """REVIEWED ON $platforms"""
                }

                itemView.previewTextView.setMarginTopDp(5)
                itemView.subheadlineContainer.visibility = View.VISIBLE
                itemView.promotedDisclosureTextView.visibility = View.GONE
            } else if (articleModel.authors.size > 0) {
                itemView.subheadlineTextView.text = """BY ${articleModel.authors.first().toUpperCase()}"""
                itemView.previewTextView.setMarginTopDp(5)
                itemView.subheadlineContainer.visibility = View.VISIBLE
                itemView.promotedDisclosureTextView.visibility = View.GONE
            } else {
                itemView.previewTextView.setMarginTopDp(0)
                itemView.subheadlineContainer.visibility = View.GONE
                itemView.promotedDisclosureTextView.visibility = View.GONE
            }
        } else if (videoModel?.sponsorDisclosure != null) {
            itemView.subheadlineTextView.text = videoModel.sponsorDisclosure?.toUpperCase()
            itemView.previewTextView.setMarginTopDp(5)
            itemView.subheadlineContainer.visibility = View.VISIBLE
            itemView.promotedDisclosureTextView.visibility = View.GONE
        } else {
            itemView.previewTextView.setMarginTopDp(0)
            itemView.subheadlineContainer.visibility = View.GONE
            itemView.promotedDisclosureTextView.visibility = View.GONE
        }
    }

    // Offers a video to the player only when the model is a VideoModel flagged isInFeed; otherwise
    // it returns null.
    override fun getVideo(): VideoModel? {
        if (contentModel != null && contentModel is VideoModel) {
            val videoModel = contentModel as VideoModel
            if (videoModel.isInFeed) {
                return videoModel
            }
        }
        return null
    }

    override fun getVideoParent(): ViewGroup? {
        // Returns null when the layout's view is not a ViewGroup.
        return itemView.potentialVideoParentView as? ViewGroup
    }

    // The layout and view type used for this cell. Callers may read them, but only this class may
    // change them.
    companion object {
        var viewResource = R.layout.cell_content_feed
            private set
        var viewType = 100
            private set
    }

    // Runs once per view holder, not once per bind, so the typefaces and listeners stay in place
    // through recycling.
    init {
        itemView.timestampTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.headlineTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        itemView.previewTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.subheadlineTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.newBadgeTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.reviewScoreTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.promotedDisclosureTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.readIconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.readLabelTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.commentIconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.commentLabelTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.commentCountTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.saveLabelTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)

        // Toggles the saved state, then redraws from the old value inverted instead of querying
        // again. Going from saved to unsaved shows "Save" in light grey, and the reverse shows
        // "Saved" in red, matching what setContentButtons draws on the next bind.
        val saveAction = View.OnClickListener { _ ->
            contentModel?.let {
                var isSaved = ContentHistoryManager.isSaved(it)

                ContentHistoryManager.setSaved(it, !isSaved)

                val buttonImage = when(isSaved) {
                    true -> R.drawable.toolbar_save_icon
                    false -> R.drawable.toolbar_save_icon_saved
                }


                val badgeImage = when(isSaved) {
                    true -> R.drawable.thumbnail_saved_icon
                    false -> R.drawable.thumbnail_saved_icon_saved
                }

                itemView.saveButtonImage.setImageResource(buttonImage)
                itemView.saveBadgeImageView.setImageResource(badgeImage)

                val textColour = ResourcesCompat.getColor(itemView.context.resources, when(isSaved) {
                    true -> R.color.ignLightGrey
                    false -> R.color.ignRed
                }, null)

                val labelText = when(isSaved) {
                    true -> "Save"
                    false -> "Saved"
                }

                itemView.saveLabelTextView.setTextColor(textColour)
                itemView.saveLabelTextView.text = labelText
            }
        }

        // Both the toolbar button and the thumbnail badge toggle saving.
        itemView.saveButtonView.setOnClickListener(saveAction)
        itemView.saveBadgeImageView.setOnClickListener(saveAction)

        // Sets the watch-read flag on the model, then simulates a click on the whole row. The
        // row's own click handling therefore runs with that flag already set.
        itemView.readWatchButtonView.setOnClickListener{ _ ->
            if (contentModel is ArticleModel && (contentModel as ArticleModel).hasWatchRead) {
                (contentModel as ArticleModel).autoplayWatchReadVideo = true
            }

            if (contentModel is VideoModel && (contentModel as VideoModel).hasWatchRead) {
                (contentModel as VideoModel).showWatchReadArticle = true
            }


            itemView.performClick()
        }

        // Opens the comments in a webview only when the model has a comment URL and convertToIGN
        // returns a non-null result.
        itemView.commentButtonView.setOnClickListener{ _ ->
            contentModel?.commentUrl?.let {
                it.convertToIGN()?.let {
                    NavigationController.requestOpenWebview(it.toString())
                }
            }
        }

        // Explains paid content in a dialog. The message depends on whether the article is
        // promoted or a promoted ad, and nothing happens for other models.
        itemView.promotedDisclosureTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var articleModel = contentModel as? ArticleModel

                if (articleModel?.isPromoted() == true || articleModel?.isPromotedAd() == true) {
                    val contentMessage = if (articleModel.isPromoted()) "This content is being promoted by a Northwind advertiser. The partner has no input in the creation or production of the content itself." else "This feature is custom content created in partnership with the advertiser and is NOT produced by the editorial team. Posting and promotion of this native content is handled by Northwind's branded content arm, Northwind Labs."
                    // The dialog is built in a Runnable posted to the main looper, so it appears
                    // after the current click handling finishes.
                    Handler(Looper.getMainLooper()).post {
                        var alertDialog = AlertDialog.Builder(itemView.context)
                            .setMessage(contentMessage)
                            .setPositiveButton("OK", { dialog, which ->

                            })
                            .create()

                        alertDialog.show()
                    }
                }
            }
        })
    }

    // The entry point for binding. Objects that are not an IgnContentModel return early and leave
    // the previous model and views in place.
    override fun populate(obj: Any) {
        var contentModel = obj as? IgnContentModel ?: return

        // The model is stored before any setter runs, because every helper and listener reads this
        // field rather than the local variable.
        this.contentModel = contentModel

        itemView.timestampTextView.text = contentModel.publishDate.relativeFormatted().toUpperCase()
        // A colored title is HTML and gets parsed; otherwise the plain display title is used.
        contentModel.coloredPromoTitle?.let {
            itemView.headlineTextView.text = it.fromHtml
        } ?: run {
            itemView.headlineTextView.text = contentModel.displayPromoTitle
        }

        itemView.previewTextView.text = contentModel.displaySubtitle

        // Marks content as new only if it is strictly newer than the last recorded load date, so
        // an equal date counts as not new.
        val isNewContent = contentModel.publishDate > SharedPreferencesManager.getDate(SharedPreferencesManager.Key.LAST_LOAD_DATE)
        itemView.newBadgeTextView.visibility = if (isNewContent) View.VISIBLE else View.GONE

        // setSubheader runs before setPreview and after setImage. setContentButtons runs last, so
        // the button state reflects the model just stored.
        setImage()
        setSubheader()
        setPreview()
        setReviewScore()
        setContentButtons()
    }
}
