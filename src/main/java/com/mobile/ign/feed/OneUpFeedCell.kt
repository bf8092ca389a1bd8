/*
 * Binds a OneUpFeedComponent to the one-up cell layout. Fonts are set once when the holder is
 * created, and populate refills the image, title, play icon and watch-progress overlay each time
 * the holder is reused. The image is the item's image, or the video's display image when there is
 * no item image. Progress comes from ContentHistoryManager, and the gradient, bar and label show
 * only when a value is found.
 */
package com.mobile.ign.feed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.VideoModel
import com.squareup.picasso.Picasso

class OneUpFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {
    companion object {
        val viewResource = R.layout.cell_one_up

        val viewType = 776811
    }

    init {
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        titleTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)

        val progressTextView = itemView.findViewById<TextView>(R.id.progressTextView)
        progressTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
    }

    /**
     * Anything other than a OneUpFeedComponent returns at once, so the reused views keep whatever
     * they showed before.
     */
    override fun populate(obj: Any) {
        // safely cast to component
        val component = obj as? OneUpFeedComponent ?: return

        // get the image of the item, or of the video
        val itemVideo = component.item?.image ?: component.video?.displayImage
        // When neither image exists, the URL is null, and Picasso then shows only the placeholder.
        val urlString = itemVideo?.urlForSize(ImageModel.ImageSize.W480)

        // load image using Picasso
        Picasso.get().load(urlString).placeholder(R.drawable.image_placeholder).into(itemView.findViewById<ImageView>(R.id.imageView))

        // set title
        itemView.findViewById<TextView>(R.id.titleTextView).text = component.title

        // set play icon
        itemView.findViewById<ImageView>(R.id.videoPlayImageView).visibility = if (component.isVideo()) View.VISIBLE else View.GONE

        //progress
        var contentType: DatabaseHelper.DBContent.ContentType? = when (component?.item?.type) {
            FeedComponent.FeedComponentItemModel.Type.ARTICLE -> DatabaseHelper.DBContent.ContentType.ARTICLE
            FeedComponent.FeedComponentItemModel.Type.WIKI -> DatabaseHelper.DBContent.ContentType.WIKI
            FeedComponent.FeedComponentItemModel.Type.VIDEO -> DatabaseHelper.DBContent.ContentType.VIDEO
            else -> null
        }
        // A loaded video forces the VIDEO type even when the item has some other type.
        if (component?.video != null) {
            contentType = DatabaseHelper.DBContent.ContentType.VIDEO
        }

        //get progress; the video's progress wins when there is one
        var progress: Float? = null
        // The slug lookup needs both a slug and a mapped type; otherwise progress stays null
        // unless a video supplies it.
        if (component?.item?.contentSlug != null && contentType != null) progress = ContentHistoryManager.getProgressBySlug(component?.item?.contentSlug!!, contentType)
        if (component?.video != null) progress = ContentHistoryManager.getProgress(component?.video!!)

        //set progress's visibility
        itemView.findViewById<View>(R.id.gradientView).visibility = if (progress == null) View.GONE else View.VISIBLE
        // Bar and label share the gradient's visibility so the overlay appears or hides as a
        // whole.
        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = if (progress == null) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.progressTextView).visibility = if (progress == null) View.GONE else View.VISIBLE

        if (progress != null) {
            //set progress label values
            val progressValue = (progress * 100).toInt()
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress = progressValue
            itemView.findViewById<TextView>(R.id.progressTextView).text = "${progressValue}%"
        }
    }
}
