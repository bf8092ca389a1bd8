/*
 * Shows a video's description with Save, Comments and Read/Watch buttons, and keeps them current.
 * The video travels in the controller's argument bundle and is read back into the video field.
 * onCreateView inflates the layout, sets fonts, calls updateViewForVideo to fill text, colors,
 * icons and click handlers, then registers broadcast receivers. Those receivers rerun
 * updateViewForVideo when the video or the history changes, and onDestroyView unregisters them, so
 * the subscriptions are tied to the view's lifetime.
 */
package com.mobile.ign.video

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.convertToIGN
import com.mobile.ign.contentModel
import com.mobile.ign.thousandRoundedDisplayString
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.showProgressAlert
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel

class VideoInfoController(args: Bundle) : Controller(args) {
    companion object {
        val KEY_VIDEO = "KEY_VIDEO"
    }

    /**
     * Packs the video into a Bundle under KEY_VIDEO so the Bundle constructor, which Conductor
     * uses when recreating a controller, can restore it.
     */
    constructor(video: VideoModel) : this(BundleBuilder(Bundle()).putSerializable(KEY_VIDEO, video).build())

    /**
     * Replaced whenever a VIDEO_CHANGED broadcast carries a VideoModel; the cast fails if the
     * bundle holds no video under KEY_VIDEO.
     */
    var video: VideoModel = args.getSerializable(KEY_VIDEO) as VideoModel
    /**
     * Receivers returned by the last subscribe call, kept so teardownSubscribers can unregister
     * them.
     */
    private var subscribers: MutableList<BroadcastReceiver> = mutableListOf()

    private fun setupSubscribers() {
        // Drops earlier receivers first so calling this again does not leave duplicates
        // registered.
        teardownSubscribers()
        subscribers = NotificationHelper.subscribe(
                Pair(NotificationHelper.Name.VIDEO_CHANGED, { intent: Intent ->
                    (intent.contentModel as? VideoModel)?.let { model ->
                        video = model
                        // view is null after the view is destroyed; the field is still updated so
                        // a later onCreateView shows the new model.
                        view?.let { updateViewForVideo(it, model) }
                    }
                }),
                Pair(NotificationHelper.Name.HISTORY_CHANGED, { _: Intent ->
                    view?.let { updateViewForVideo(it, video) }
                })
        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    /**
     * Called on creation and from both broadcasts, so each call sets all labels again and replaces
     * the three click listeners.
     */
    private fun updateViewForVideo(v: View, video: VideoModel) {
        v.findViewById<TextView>(R.id.videoDescripTextView).run { text = video.description ?: "" }

        val colorLight = ResourcesCompat.getColor(v.resources, R.color.ignLightGrey, null)
        val colorDark = ResourcesCompat.getColor(v.resources, R.color.ignCoolGrey, null)
        val colorWhite = ResourcesCompat.getColor(v.resources, R.color.white, null)

        // Saved state comes from ContentHistoryManager, not the model, which is why
        // HISTORY_CHANGED triggers a refresh.
        val isSaved = ContentHistoryManager.isSaved(video)
        val saveText = if (isSaved) "Saved" else "Save"
        val saveColor = if (isSaved) colorWhite else colorLight
        val saveIcon = if (isSaved) R.drawable.thumbnail_saved_icon_saved else R.drawable.toolbar_save_icon
        v.findViewById<TextView>(R.id.saveLabelTextView).setTextColor(saveColor)
        v.findViewById<TextView>(R.id.saveLabelTextView).run { text = saveText }
        v.findViewById<ImageView>(R.id.saveButtonImage).apply {
            setImageResource(saveIcon)
        }

        // Light when the video has a watch-read item, dark otherwise; the Read/Watch click handler
        // ignores taps in the dark case.
        v.findViewById<TextView>(R.id.readIconTextView).setTextColor(if (video.hasWatchRead) colorLight else colorDark)
        v.findViewById<TextView>(R.id.readLabelTextView).setTextColor(if (video.hasWatchRead) colorLight else colorDark)

        v.findViewById<TextView>(R.id.commentCountTextView).setTextColor(colorWhite)
        // A count of zero or less leaves the label empty instead of showing a number.
        v.findViewById<TextView>(R.id.commentCountTextView).run { text = if (video.commentCount > 0) video.commentCount.thousandRoundedDisplayString else "" }

        // Flips the saved flag and redraws icon, color and label from the state before the tap;
        // e.g. wasSaved=true saves false and shows the save icon, light color and "Save".
        v.findViewById<LinearLayout>(R.id.saveButtonView).setOnClickListener {
            val wasSaved = ContentHistoryManager.isSaved(video)
            ContentHistoryManager.setSaved(video, !wasSaved)

            val saveIconResource = if (wasSaved) R.drawable.toolbar_save_icon else R.drawable.thumbnail_saved_icon_saved
            v.findViewById<ImageView>(R.id.saveButtonImage).apply {
                setImageResource(saveIconResource)
            }
            val saveTextColor = if (wasSaved) colorLight else colorWhite
            v.findViewById<TextView>(R.id.saveLabelTextView).setTextColor(saveTextColor)
            v.findViewById<TextView>(R.id.saveLabelTextView).run { text = if (wasSaved) "Save" else "Saved" }
        }
        v.findViewById<LinearLayout>(R.id.commentButtonView).setOnClickListener {
            // Does nothing when commentUrl or its conversion is null; otherwise calls goToFloating
            // before requesting the web view.
            video.commentUrl?.convertToIGN()?.let {
                VideoManager.goToFloating()
                NavigationController.requestOpenWebview(it.toString())
            }
        }
        v.findViewById<LinearLayout>(R.id.readWatchButtonView).setOnClickListener {
            if (!video.hasWatchRead) return@setOnClickListener
            // The progress alert follows the promise; on success the result opens as a one-item
            // native article list.
            video.getWatchRead().let { promise ->
                showProgressAlert(v.context, promise)
                promise.success {
                    VideoManager.goToFloating()
                    NavigationController.requestOpenNativeArticle(listOf(it))
                }
            }
        }
    }

    /**
     * Fonts are set only here, since updateViewForVideo changes just text, colors, icons and
     * listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.view_video_info, container, false)

        v.findViewById<TextView>(R.id.videoDescripTextView).run { typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG) }

        v.findViewById<TextView>(R.id.readIconTextView).run { typeface = FontHelper.get(FontHelper.Font.FLATICONS) }
        v.findViewById<TextView>(R.id.readLabelTextView).run { typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD) }

        v.findViewById<TextView>(R.id.commentIconTextView).run { typeface = FontHelper.get(FontHelper.Font.FLATICONS) }
        v.findViewById<TextView>(R.id.commentLabelTextView).run { typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD) }
        v.findViewById<TextView>(R.id.commentCountTextView).run { typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD) }

        v.findViewById<TextView>(R.id.saveLabelTextView).run { typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD) }

        updateViewForVideo(v, video)

        setupSubscribers()

        return v
    }

    /**
     * Unregisters receivers before the base cleanup so broadcasts no longer reach this controller
     * once its view is gone.
     */
    override fun onDestroyView(view: View) {
        teardownSubscribers()

        super.onDestroyView(view)
    }
}
