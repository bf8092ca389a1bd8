/*
 * Shows a feed cell with a schedule title, an optional full-schedule link, a horizontally paged
 * list of schedule entries and an optional video preview that can autoplay. ScheduleFeedCell binds
 * a ScheduleFeedComponent in populate. It builds an Adapter whose ScheduleItemCell rows render
 * each entry's title, weekday, time and live state. The same cell acts as a ToroPlayer, so the
 * container calls initialize, play, pause and release to drive a LoopingExoPlayerViewHelper.
 * Registered helpers are tracked through InFeedVideoManager, mediaReady fades the player view in,
 * and a tap hands the video to VideoManager's inline player.
 */
package com.mobile.ign.feed

import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.mobile.ign.AdHelper
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.FontHelper
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.dp
import com.mobile.ign.feed.models.ScheduleFeedComponentItem
import com.mobile.ign.isConnectedToWifi
import com.mobile.ign.post
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet
import com.mobile.ign.video.InFeedVideoManager
import com.mobile.ign.video.LoopingExoPlayerViewHelper
import com.mobile.ign.video.MediaReadyListener
import com.mobile.ign.video.VideoCell
import com.mobile.ign.video.VideoManager
import com.squareup.picasso.Picasso
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import kotlinx.android.synthetic.main.cell_schedule.view.*
import kotlinx.android.synthetic.main.cell_schedule_item.view.*
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Acts both as the feed row and as the player Toro manages. Its video state lives in
 * exoplayerViewHelper and the bound component.
 */
class ScheduleFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView), VideoCell, ToroPlayer, MediaReadyListener {

    companion object {
        const val viewResource = R.layout.cell_schedule
        const val viewType = 183728
    }

    /**
     * Null until initialize passes its checks, and reset to null by release. It is rebuilt only
     * when the component's video id differs from the helper's video id.
     */
    private var exoplayerViewHelper: LoopingExoPlayerViewHelper? = null
    /**
     * Set in populate and read by the click handlers and getVideo. Access goes through the
     * WeakGetSet delegate.
     */
    private var feedComponent: ScheduleFeedComponent? by WeakGetSet<ScheduleFeedComponent>(null)
    /**
     * Eighty percent of the display width in pixels; a 1080 px wide screen gives 864.0. Every
     * schedule card gets this width, so part of the next card stays visible.
     */
    private val itemCellWidth: Double

    init {
        // Setup recyclerview
        itemView.recyclerView.layoutManager = LinearLayoutManagerFixed(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.recyclerView.setHasFixedSize(true)
        itemView.recyclerView.isNestedScrollingEnabled = false
        val spacing = 15.dp
        itemView.recyclerView.addItemDecoration(SpacingDecoration(spacing, 0, 0))
        // Makes a fling settle on one card at a time instead of scrolling freely.
        PagerSnapHelper().attachToRecyclerView(itemView.recyclerView)

        val displaySize = Point()
        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(displaySize)
        itemCellWidth = displaySize.x.toFloat() * 0.8

        itemView.liveNowTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
        itemView.videoTitleTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_BOLD]
        itemView.videoDescriptionTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_REG]
        itemView.scheduleTitleTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_BLACK]
        itemView.fullScheduleTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_BOLD]
        // Or-ing the flag keeps the paint flags already set while adding the underline.
        itemView.fullScheduleTextView.paintFlags = itemView.fullScheduleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        itemView.fullScheduleTextView.setOnClickListener {
            // Nothing opens when the component has no schedule URL; populate also hides the link
            // in that case.
            feedComponent?.scheduleUrlString?.let {
                NavigationController.requestOpenWebview(it)
            }
        }

        itemView.potentialVideoParentView.setOnClickListener { onVideoClicked() }
        // Starts the player view fully transparent with no animation, so the preview image shows
        // until mediaReady.
        toggleVideoPlayerVisibility(false, false)
    }

    override fun getPlayerView(): View {
        return itemView.potentialVideoParentView
    }

    /**
     * Only alpha changes, so the view keeps its layout and its click listener even when invisible.
     * A false withAnimation applies the change at once with a 0 ms duration.
     */
    private fun toggleVideoPlayerVisibility(isVisible: Boolean, withAnimation: Boolean = true) {

        getPlayerView().animate()
                .alpha(if (isVisible) 1f else 0f)
                .setDuration((if (withAnimation) 300 else 0).toLong())
                .withEndAction {
                }.start()
    }

    override fun isPlaying(): Boolean {
        return exoplayerViewHelper?.isPlaying() ?: false
    }

    // Only autoplays on wifi and when no other non-feed player is active
    override fun initialize(container: Container, playbackInfo: PlaybackInfo?) {
        // A missing preference counts as autoplay enabled.
        val shouldAutoplay = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.AUTO_PLAY_FEED_VIDEOS) ?: true
        if (!shouldAutoplay || !isConnectedToWifi(itemView.context)) {
            release()
            return
        }

        // Any active player context other than NONE or INFEED blocks autoplay here; the existing
        // helper is released.
        if (VideoManager.currentPlayerContext.viewType != VideoManager.PlayerContext.ViewType.NONE && VideoManager.currentPlayerContext.viewType != VideoManager.PlayerContext.ViewType.INFEED) {
            release()
            return
        }

        feedComponent?.video?.let {
            // Matching ids reuse the helper, so rebinding the same video keeps its player.
            if (exoplayerViewHelper?.video?.id != it.id) {
                exoplayerViewHelper = LoopingExoPlayerViewHelper(it, this, Uri.parse(it.assetUrlString), this)
            }
            // Runs before addInFeedPlayerViewHelper below, with this cell's current helper passed
            // in.
            InFeedVideoManager.releaseAllInFeedPlayerViewHelpers(exoplayerViewHelper)
        }

        // With no video on the component, only a helper left from an earlier initialize can be
        // initialized here.
        exoplayerViewHelper?.initialize(container, playbackInfo)

        exoplayerViewHelper?.let {
            InFeedVideoManager.addInFeedPlayerViewHelper(it)
        }
    }

    override fun pause() {
        exoplayerViewHelper?.pause()
    }

    override fun play() {
        exoplayerViewHelper?.play()
    }

    /**
     * Unregisters the helper and clears the field, so the next initialize builds a new one.
     */
    override fun release() {
        exoplayerViewHelper?.let {
            it.release()
            InFeedVideoManager.removeInFeedPlayerViewHelper(it)
        }
        exoplayerViewHelper = null
    }

    override fun onSettled(container: Container?) {

    }

    override fun getPlayerOrder(): Int {
        // Orders players by list position; this is NO_POSITION (-1) while the holder is detached.
        return adapterPosition
    }

    override fun wantsToPlay(): Boolean {
        if (getVideo() == null) {
            return false
        }

        // At least a third of the cell must be visible. For example, 0.5 visible returns true and
        // 0.2 returns false.
        return ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.33
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        // Returns an empty PlaybackInfo when no helper exists.
        return exoplayerViewHelper?.getLatestPlaybackInfo() ?: PlaybackInfo()
    }

    /**
     * Objects that are not a ScheduleFeedComponent are ignored, and the views keep their previous
     * contents.
     */
    override fun populate(obj: Any) {
        (obj as? ScheduleFeedComponent)?.let { feedComponent ->

            this.feedComponent = feedComponent

            itemView.scheduleTitleTextView.text = feedComponent.scheduleTitle

            itemView.fullScheduleTextView.visibility = if (feedComponent.scheduleUrlString != null) View.VISIBLE else View.GONE

            // Each bind gets a new adapter, so the inner list always reflects the component just
            // bound.
            val adapter = Adapter(feedComponent, itemCellWidth)
            itemView.recyclerView.adapter = adapter

            // For entries [past, past, next, later] this gives 2. With no live or next entry it
            // gives -1.
            val indexOfNow = feedComponent.scheduleItems.indexOfFirst { it.isNow || it.isNext }
            // Falls back to the first item when nothing is live or upcoming
            itemView.recyclerView.scrollToPosition(if (indexOfNow == -1) 0 else indexOfNow)

            // Without a video the whole info block is removed from layout, not just emptied.
            if (feedComponent.video == null) {
                itemView.videoInfoContainer.visibility = View.GONE
            } else {
                feedComponent.video?.let { video ->
                    itemView.videoInfoContainer.visibility = View.VISIBLE

                    itemView.videoTitleTextView.text = feedComponent.videoTitle
                    itemView.videoDescriptionTextView.text = video.description

                    Picasso.get()
                            .load(video.displayImage?.urlForSize(ImageModel.ImageSize.W480))
                            .placeholder(R.drawable.image_placeholder)
                            .into(itemView.videoImageView)
                }
            }
        }
    }

    // MediaReadyListener

    override fun mediaReady() {
        // Fades the player in over 300 ms once the media can play, covering the preview image.
        toggleVideoPlayerVisibility(true)
    }

    // VideoCell

    override fun getVideo(): VideoModel? {
        return feedComponent?.video
    }

    /**
     * Side effect: makes the player view fully opaque at once. Returns null and leaves the view
     * unchanged when there is no video.
     */
    override fun getVideoParent(): ViewGroup? {
        val video = getVideo() ?: return null

        toggleVideoPlayerVisibility(true, false)

        return itemView.potentialVideoParentView
    }

    private fun onVideoClicked() {
        val video = getVideo() ?: return
        // This branch covers the case where the in-feed player already sits in this cell's view.
        if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.INFEED &&
                VideoManager.currentPlayerContext.parentView == getVideoParent()) {
            val parentView = getVideoParent() ?: return

            // With ads allowed, playback restarts inline from the shared player's current
            // position. Otherwise the player moves inline and a VIDEO_CHANGED notification and
            // play event are sent.
            if (AdHelper.shouldShowAds && !video.noAds) {
                VideoManager.goToInlineAndPlay(video, parentView, VideoManager.player.currentPosition)
            } else {
                VideoManager.goToInline(parentView)
                NotificationHelper.post(NotificationHelper.Name.VIDEO_CHANGED, video, true)

                AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY)
            }
        } else {
            val parentView = getVideoParent() ?: return
            // Starts inline playback only when VideoManager is not already attached to this view.
            if (VideoManager.currentPlayerContext.parentView != parentView) {
                VideoManager.goToInlineAndPlay(video, parentView)
            }
        }
    }

    /**
     * Feeds the horizontal schedule list, giving each item cell the fixed width computed by the
     * outer cell.
     */
    class Adapter(feedComponent: ScheduleFeedComponent, private val cellWidth: Double) : RecyclerView.Adapter<ScheduleItemCell>() {

        private var feedComponent: ScheduleFeedComponent? by WeakGetSet<ScheduleFeedComponent>(feedComponent)

        override fun getItemCount(): Int {
            // Reports no items when the component reference is gone.
            return feedComponent?.scheduleItems?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleItemCell {
            val view = LayoutInflater.from(parent.context).inflate(ScheduleItemCell.viewResource, parent, false)
            val cell = ScheduleItemCell(view)
            cell.itemView.layoutParams = cell.itemView.layoutParams.apply {
                // Truncates the width, so 864.0 becomes 864 px.
                width = cellWidth.toInt()
            }

            cell.itemView.setOnClickListener {
                val index = cell.adapterPosition
                // Taps during a layout change, when the holder has no position, are dropped.
                if (index == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }

                // Only entries with a content URL open anything on tap.
                feedComponent?.scheduleItems?.get(index)?.contentUrlString?.let {
                    NavigationController.requestOpenUrl(it)
                }
            }

            return cell
        }

        override fun onBindViewHolder(holder: ScheduleItemCell, position: Int) {
            feedComponent?.let {
                // Leaves the holder unbound when the component reference is gone.
                holder.populate(it.scheduleItems[position])
            }
        }
    }

    /**
     * Renders one schedule entry, showing either a "now" marker or its weekday, time and meridiem.
     */
    class ScheduleItemCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {

        companion object {
            const val viewResource = R.layout.cell_schedule_item
            const val viewType = 890893

            /**
             * "E" gives the short day name. All three formatters capture the device zone once,
             * when the companion object is initialized.
             */
            private val dayOfWeekFormat = DateTimeFormat.forPattern("E")
                    .withZone(DateTimeZone.getDefault())

            /**
             * "hh" is 12-hour with a leading zero, so 14:05 prints "02:05" and the "a" pattern
             * below prints "PM".
             */
            private val timeFormat = DateTimeFormat.forPattern("hh:mm")
                    .withZone(DateTimeZone.getDefault())

            private val meridiumFormat = DateTimeFormat.forPattern("a")
                    .withZone(DateTimeZone.getDefault())
        }

        init {
            itemView.titleTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_REG]
            itemView.weekdayTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
            itemView.timeTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
            itemView.meridiumTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
            itemView.nowTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
        }

        /**
         * Values that are not a ScheduleFeedComponentItem are ignored.
         */
        override fun populate(obj: Any) {
            (obj as? ScheduleFeedComponentItem)?.let { scheduleItem ->
                populate(scheduleItem)
            }
        }

        fun populate(scheduleItem: ScheduleFeedComponentItem) {

            itemView.titleTextView.text = scheduleItem.title

            // Live entries swap the date block for the "now" block.
            itemView.nowContainer.visibility = if (scheduleItem.isNow) View.VISIBLE else View.GONE
            itemView.dateContainer.visibility = if (scheduleItem.isNow) View.GONE else View.VISIBLE

            val date = scheduleItem.date
            // Without a parsed date, the raw dateString is shown at a smaller 10 dip size, and
            // weekday and meridiem are hidden.
            if (date == null) {
                itemView.weekdayTextView.visibility = View.GONE
                itemView.meridiumTextView.visibility = View.GONE
                itemView.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                itemView.timeTextView.text = scheduleItem.dateString
            } else {
                itemView.weekdayTextView.visibility = View.VISIBLE
                itemView.meridiumTextView.visibility = View.VISIBLE
                // Restores the 16 dip size and visibility, because recycled holders may have been
                // shrunk by the no-date branch.
                itemView.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                try {
                    // The entry after the live one shows "NEXT" in place of its weekday.
                    itemView.weekdayTextView.text = if (scheduleItem.isNext) "NEXT" else dayOfWeekFormat.print(date)
                    itemView.timeTextView.text = timeFormat.print(date)
                    itemView.meridiumTextView.text = meridiumFormat.print(date)
                } catch (e: Exception) {
                }

            }

        }

    }
}
