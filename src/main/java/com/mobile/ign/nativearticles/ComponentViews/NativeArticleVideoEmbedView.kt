/*
 * Binds one article embed component to a video card: a YouTube model fills the thumbnail and title
 * directly, while a playlist or video-embed model is first stored in the video and playlist
 * properties and then drawn from the video. The type checks run in sequence, so the later video
 * block overwrites the YouTube branch's image, title and badge state whenever video is set. The
 * playlist count label is updated last, from the playlist property.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.displayTime
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePlaylist
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleVideoEmbed
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleYouTubeModel
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.PlaylistModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet
import com.squareup.picasso.Picasso

class NativeArticleVideoEmbedView(itemView: View) : NativeArticleComponentView(itemView) {

    var video: VideoModel? by WeakGetSet<VideoModel>(null)
    var playlist: PlaylistModel? by WeakGetSet<PlaylistModel>(null)

    /**
     * Fonts are assigned once per holder here, so populate only needs to set text and visibility.
     */
    init {
        itemView.findViewById<TextView>(R.id.videoEmbedTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.videoDurationTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.playlistVideoCountTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
    }

    override fun populate(component: NativeArticleComponent?) {
        (component as? NativeArticleYouTubeModel)?.info?.let {
            Picasso.get().load(it.imageUrl).into(itemView.findViewById<ImageView>(R.id.videoImage))
            itemView.findViewById<TextView>(R.id.videoEmbedTextView).text = it.title
            itemView.findViewById<TextView>(R.id.videoDurationTextView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.youtubeImageView).visibility = View.VISIBLE
        }

        (component as? NativeArticlePlaylist)?.let {
            // The playlist's first video drives the thumbnail and title; it is null when the
            // playlist has no videos.
            playlist = it.playlist
            video = it.playlist?.videos?.firstOrNull()
        }

        (component as? NativeArticleVideoEmbed)?.let {
            video = it.video
        }

        video?.let {
            it.displayImage?.let {
                val url = it.urlForSize(ImageModel.ImageSize.W480)
                Picasso.get().load(url).into(itemView.findViewById<ImageView>(R.id.videoImage))
            }

            itemView.findViewById<TextView>(R.id.videoEmbedTextView).text = it.displayPromoTitle
            // The duration is multiplied by 1000 before displayTime formats it, so a duration of
            // 90 is passed on as 90000.
            itemView.findViewById<TextView>(R.id.videoDurationTextView).text = (it.duration * 1000).displayTime()
            itemView.findViewById<TextView>(R.id.videoDurationTextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.youtubeImageView).visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout; for a playlist of 12
        // videos the label reads 12 VIDEOS.
        if (playlist == null) {
            itemView.findViewById<TextView>(R.id.playlistVideoCountTextView).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.playlistVideoCountTextView).text = "${playlist!!.videos.size} VIDEOS"
            itemView.findViewById<TextView>(R.id.playlistVideoCountTextView).visibility = View.VISIBLE
        }

    }
}
