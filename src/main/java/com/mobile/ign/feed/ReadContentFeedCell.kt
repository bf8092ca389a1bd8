/*
 * Renders one feed row either from a live content model or from a stored history entry. populate
 * picks the mode by the object's runtime type, sets one of contentModel or dbHistoryEntry, and
 * clears the other. It then calls setProgress and setImage, plus setContentButtons in content
 * mode, and those methods read the two fields. The click listeners are wired once in init and read
 * the same fields only when clicked, so they act on whatever data was bound last. Saving goes
 * through ContentHistoryManager. The Watch/Read button marks the model and then forwards to the
 * row's own click.
 */
package com.mobile.ign.feed

import android.support.constraint.ConstraintLayout
import android.support.v4.content.res.ResourcesCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.IgnContentModel
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.convertToIGN
import com.mobile.ign.thousandRoundedDisplayString
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.relativeFormatted
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.PromoModel
import com.mobile.ign.tesseract.VideoModel
import com.squareup.picasso.Picasso

class ReadContentFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {

    /**
     * Set by populate for live content and nulled when a history entry is bound. The listeners and
     * setImage branch on whether it is null.
     */
    var contentModel: IgnContentModel? = null
    /**
     * Set only when the row shows a history entry. After a successful populate, at most one of
     * this and contentModel is non-null.
     */
    var dbHistoryEntry: DatabaseHelper.DBHistoryEntry? = null

    /**
     * These typefaces do not depend on bound data, so they are set once per holder. setProgress
     * later swaps the headline typeface between regular and bold on every bind.
     */
    init {
        itemView.findViewById<TextView>(R.id.timestampTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.headlineTextView).typeface =
                FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.progressTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.readIconTextView).typeface =
                FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.findViewById<TextView>(R.id.readLabelTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.commentIconTextView).typeface =
                FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.findViewById<TextView>(R.id.commentLabelTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.commentCountTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.saveLabelTextView).typeface =
                FontHelper.get(FontHelper.Font.DINROUND_BOLD)

        // With a content model, the badge toggles the saved state. With a history entry it only
        // passes false, using the entry's stored content and url. If neither field is set, it does
        // nothing.
        itemView.findViewById<RelativeLayout>(R.id.savedBadgeButtonView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (contentModel != null) {
                            val isSaved = ContentHistoryManager.isSaved(contentModel!!)
                            ContentHistoryManager.setSaved(contentModel!!, !isSaved)
                        } else if (dbHistoryEntry != null && dbHistoryEntry!!.dbContent != null) {
                            ContentHistoryManager.setSaved(dbHistoryEntry!!.dbContent!!, dbHistoryEntry!!.url, false)
                        }
                    }
                })

        // Acts only for a content model. History rows hide contentButtons, so they cannot reach
        // this button.
        itemView.findViewById<LinearLayout>(R.id.saveButtonView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        contentModel?.let { model ->
                            val isSaved = ContentHistoryManager.isSaved(model)
                            ContentHistoryManager.setSaved(model, !isSaved)
                        }
                    }
                })

        // The flags are set before performClick, which runs the row's click listener
        // synchronously, so that listener already sees them on the model. Models without
        // watch-read content pass through unchanged.
        itemView.findViewById<LinearLayout>(R.id.readWatchButtonView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (contentModel is ArticleModel && (contentModel as ArticleModel).hasWatchRead) {
                            (contentModel as ArticleModel).autoplayWatchReadVideo = true
                        }
                        if (contentModel is VideoModel && (contentModel as VideoModel).hasWatchRead) {
                            (contentModel as VideoModel).showWatchReadArticle = true
                        }

                        itemView.performClick()
                    }
                })

        // Navigates only when the model, its commentUrl and the converted url are all non-null.
        // Any null ends the click silently.
        itemView.findViewById<LinearLayout>(R.id.commentButtonView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        contentModel?.let { contentModel ->
                            contentModel.commentUrl?.let { commentUrl ->
                                commentUrl.convertToIGN()?.let { url ->
                                    NavigationController.requestOpenWebview(url.toString())
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Called only from the content-model branch of populate. It sets the save controls, comment
     * count and Read/Watch label.
     */
    private fun setContentButtons() {
        // Nothing to update without a content model
        val model = contentModel ?: return
        // Saved state is queried from ContentHistoryManager on every bind instead of being stored
        // on the holder.
        val isSaved = ContentHistoryManager.isSaved(model)

        val saveButtonIconResource : Int
        val saveImageIconResource : Int
        val saveButtonText : String
        val saveButtonColor : Int

        // Both the toolbar button and the thumbnail badge take icons from the same saved state, so
        // they always agree.
        if (isSaved) {
            saveButtonIconResource = R.drawable.toolbar_save_icon_saved
            saveImageIconResource = R.drawable.thumbnail_saved_icon_saved
            saveButtonText = "Saved"
            saveButtonColor = R.color.ignRed
        } else {
            saveButtonIconResource = R.drawable.toolbar_save_icon
            saveImageIconResource = R.drawable.thumbnail_saved_icon
            saveButtonText = "Save"
            saveButtonColor = R.color.ignLightGrey
        }

        itemView.findViewById<TextView>(R.id.saveLabelTextView).setTextColor(itemView.context.resources.getColor(saveButtonColor))
        itemView.findViewById<TextView>(R.id.saveLabelTextView).text = saveButtonText
        itemView.findViewById<ImageView>(R.id.saveButtonImage).setImageResource(saveButtonIconResource)
        itemView.findViewById<ImageView>(R.id.savedBadgeImageView).setImageResource(saveImageIconResource)


        // A missing or zero count shows empty text instead of "0".
        val commentCount = contentModel?.commentCount ?: 0

        itemView.findViewById<TextView>(R.id.commentCountTextView).text =
                if (commentCount > 0) commentCount.thousandRoundedDisplayString else ""

        // && binds tighter than ||, so this is three separate cases: a video without watch-read,
        // an article promoted as video, and an article with watch-read. For example, a VideoModel
        // with hasWatchRead true fails all three and falls to the final else, showing "Read".
        if (contentModel is VideoModel && !(contentModel as VideoModel).hasWatchRead
                || contentModel is ArticleModel && (contentModel as ArticleModel).promoType == PromoModel.PromoType.VIDEO
                || contentModel is ArticleModel && (contentModel as ArticleModel).hasWatchRead) {
            itemView.findViewById<TextView>(R.id.readLabelTextView).text = "Watch"
            itemView.findViewById<TextView>(R.id.readIconTextView).text = "\uE57A"
        }
        else if (contentModel is ArticleModel && (contentModel as ArticleModel).promoType == PromoModel.PromoType.WIKI) {
            itemView.findViewById<TextView>(R.id.readLabelTextView).text = "Read"
            itemView.findViewById<TextView>(R.id.readIconTextView).text = "\uE4F5"
        }
        else
        {
            itemView.findViewById<TextView>(R.id.readLabelTextView).text = "Read"
            itemView.findViewById<TextView>(R.id.readIconTextView).text = "\uE544"
        }
    }

    /**
     * Picks an image source in order: the model's image at W480, then the history entry's url,
     * then nothing. After that it applies the wiki override and the play overlay.
     */
    private fun setImage() {
        // Image
        val imageModel = contentModel?.displayImage
        // A history entry has no image model, so its url string is handed straight to Picasso as
        // the image source.
        val url = dbHistoryEntry?.url
        if (imageModel != null) {

            Picasso.get().load(imageModel.urlForSize(ImageModel.ImageSize.W480))
                    .placeholder(R.drawable.image_placeholder)
                    .transform(RoundedCornersTransform())
                    .into(itemView.findViewById<ImageView>(R.id.blogrollImageView))
        } else if (url != null) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(RoundedCornersTransform())
                    .into(itemView.findViewById<ImageView>(R.id.blogrollImageView))
        } else {
            // Cancelling the pending request keeps an earlier load for this recycled view from
            // landing after the image is cleared.
            Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.blogrollImageView))
            itemView.findViewById<ImageView>(R.id.blogrollImageView).setImageDrawable(null)
        }

        // This runs after the load above has been started. The request is cancelled so the fetched
        // image cannot later replace the wiki icon.
        if (dbHistoryEntry != null && dbHistoryEntry!!.dbContent?.type == DatabaseHelper.DBContent.ContentType.WIKI) {
            itemView.findViewById<ConstraintLayout>(R.id.imageContainerView).setBackgroundResource(R.color.ignBlack)
            itemView.findViewById<ImageView>(R.id.blogrollImageView).scaleType = ImageView.ScaleType.CENTER
            Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.blogrollImageView))
            itemView.findViewById<ImageView>(R.id.blogrollImageView).setImageResource(R.drawable.wiki_icon)
        } else {
            // The background and scale type are reset on every non-wiki bind because the holder
            // may have been used for a wiki entry earlier.
            itemView.findViewById<ConstraintLayout>(R.id.imageContainerView).setBackgroundResource(android.R.color.transparent)
            itemView.findViewById<ImageView>(R.id.blogrollImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Play Image
        if (contentModel is VideoModel
                || dbHistoryEntry != null && dbHistoryEntry!!.dbContent != null && dbHistoryEntry!!.dbContent!!.type == DatabaseHelper.DBContent.ContentType.VIDEO
                || (contentModel as? ArticleModel)?.promoType == PromoModel.PromoType.VIDEO) {
            // Shown for video models, video history entries and articles promoted as video.
            // INVISIBLE, not GONE, keeps the overlay's layout space.
            itemView.findViewById<ImageView>(R.id.videoPlayImageView).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.videoPlayImageView).visibility = View.INVISIBLE
        }
    }
    /**
     * progress is a fraction that is scaled to percent and truncated. For example, 0.425 becomes
     * 42.5, toInt gives 42, and the text reads "42%". Started items get a faded regular headline.
     * Null hides the bar, resets it and uses a bold black headline.
     */
    private fun setProgress(progress: Float?) {
        val primaryColor = ResourcesCompat.getColor(itemView.resources, R.color.ignBlack, null)
        val faded = ResourcesCompat.getColor(itemView.resources, R.color.ignCoolGrey, null)

        if (progress != null) {
            itemView.findViewById<LinearLayout>(R.id.gradientView).visibility = View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.progressTextView).visibility = View.VISIBLE

            val progressValue = (progress * 100).toInt()
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress =
                    progressValue

            itemView.findViewById<TextView>(R.id.progressTextView).text =
                    "$progressValue%"

            itemView.findViewById<TextView>(R.id.headlineTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
            itemView.findViewById<TextView>(R.id.headlineTextView).setTextColor(faded)
        } else {
            itemView.findViewById<LinearLayout>(R.id.gradientView).visibility = View.INVISIBLE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.progressTextView).visibility = View.INVISIBLE

            // The bar and text are reset so no value from an earlier bind stays in the hidden
            // views.
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress = 0
            itemView.findViewById<TextView>(R.id.progressTextView).text = "0%"

            itemView.findViewById<TextView>(R.id.headlineTextView).typeface =
                    FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)
            itemView.findViewById<TextView>(R.id.headlineTextView).setTextColor(primaryColor)
        }
    }

    /**
     * Two independent safe casts choose the mode. An object of neither type leaves the fields and
     * the view untouched.
     */
    override fun populate(obj: Any) {
        (obj as? IgnContentModel)?.let { contentModel ->
            this.contentModel = contentModel
            // Clearing the history entry stops setImage and the badge listener from using a stale
            // entry from a previous bind.
            this.dbHistoryEntry = null
            setProgress(contentModel.progress)
            itemView.findViewById<View>(R.id.contentButtons).visibility =
                    View.VISIBLE

            // getBool may return null, which is treated as false. The thumbnail saved badge
            // appears only in compact mode.
            val isCompactMode = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.COMPACT_MODE) ?: false
            itemView.findViewById<ImageView>(R.id.savedBadgeImageView)
                    .visibility = if (isCompactMode) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(R.id.timestampTextView).text =
                    contentModel.publishDate.relativeFormatted().toUpperCase()

            // The coloured title is parsed as HTML when present. Otherwise the plain display title
            // is used.
            itemView.findViewById<TextView>(R.id.headlineTextView).text =
                    contentModel.coloredPromoTitle?.let { Html.fromHtml(it) }
                            ?: contentModel.displayPromoTitle

            setContentButtons()
            setImage()
        }

        (obj as? DatabaseHelper.DBHistoryEntry)?.let { dbHistoryEntry ->
            this.contentModel = null
            // contentModel is nulled first, so setImage and the listeners take their history-entry
            // paths.
            this.dbHistoryEntry = dbHistoryEntry

            // setContentButtons is not called in this mode. The save and comment views keep values
            // from an earlier bind, but they are hidden.
            itemView.findViewById<View>(R.id.contentButtons).visibility =
                    View.GONE

            // The badge button is made visible only here. The content-model branch does not set
            // its visibility.
            itemView.findViewById<RelativeLayout>(R.id.savedBadgeButtonView).visibility =
                    View.VISIBLE


            itemView.findViewById<TextView>(R.id.timestampTextView).text =
                    dbHistoryEntry.timestamp.relativeFormatted().toUpperCase()

            // Wiki entries never show progress, and other types read theirs from
            // ContentHistoryManager. An entry without dbContent gets a blank headline and no
            // progress.
            dbHistoryEntry.dbContent?.let { dbContent ->
                itemView.findViewById<TextView>(R.id.headlineTextView).text =
                        dbContent.title

                if (dbContent.type != DatabaseHelper.DBContent.ContentType.WIKI) {
                    setProgress(ContentHistoryManager.getProgress(dbContent))
                } else {
                    setProgress(null)
                }
            } ?: run {
                itemView.findViewById<TextView>(R.id.headlineTextView).text =
                        ""

                setProgress(null)
            }

            setImage()
        }
    }

    /**
     * The layout resource and view-type number for this cell are shared by all instances.
     */
    companion object {
        val viewResource = R.layout.cell_read_content_feed

        val viewType = 101
    }
}
