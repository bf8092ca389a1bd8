/*
 * Wraps a SimpleExoPlayer so that it plays VideoModel items, can insert IMA pre-roll ads, swaps
 * on-screen control views for each display mode and sends viewing analytics. play(video) builds an
 * HLS or progressive source, can wrap it in an AdsMediaSource, prepares it and first saves the
 * previous video's progress; goToNextVideo and goToPrevVideo move items between the queue and
 * history deques around that call. Setting playWhenReady starts or stops a one-second Handler loop
 * that refreshes the active controls and drives trackProgress, whose counters
 * clearProgressTracking resets for each new video. The player listens to its own events to advance
 * the queue at the end and to swap between ad and content controls, and setControls mounts
 * controls only when a parent view is passed or known to VideoManager.
 */
package com.mobile.ign.video

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.video.VideoSize
import com.mobile.ign.AdHelper
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.CommentHelper
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.isHlsUrl
import com.mobile.ign.isMp4Url
import com.mobile.ign.post
import com.mobile.ign.setWidth
import com.mobile.ign.setHeight

import java.io.IOException
import java.io.Serializable
import java.util.ArrayDeque

/**
 * Acts as the player, its own Player.Listener and the MediaSourceEventListener for ad sources, so
 * all callbacks below arrive on this one object. The data source factory is kept because every
 * media source built later reads from it.
 */
class VideoPlayer(context: Context, private val dataSourceFactory: DefaultDataSourceFactory, renderersFactory: RenderersFactory, trackSelector: TrackSelector, loadControl: LoadControl):
    SimpleExoPlayer(SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)), Serializable,
    Player.Listener, MediaSourceEventListener {
    companion object {
        /**
         * Builds every dependency with defaults except the HTTP layer. The HTTP factory sends a
         * custom user agent and reports transfers to the bandwidth meter. DefaultDataSourceFactory
         * wraps it so network URIs go over HTTP while local URIs use the other built-in sources.
         */
        fun create(context: Context): VideoPlayer {
            // Initialize the data source factory
            val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
            val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "IGN")).setTransferListener(bandwidthMeter)
            val dataSourceFactory = DefaultDataSourceFactory(
                context,
                bandwidthMeter,
                httpDataSourceFactory
            )
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
            val customRenderersFactory = DefaultRenderersFactory(context)
            val customLoadControl = DefaultLoadControl()
            return VideoPlayer(context, dataSourceFactory, customRenderersFactory, trackSelector, customLoadControl)
        }

        private var UPDATE_INTERVAL = 1000L // milliseconds

        init {
            UPDATE_INTERVAL = 1000L
        }
    }

    /**
     * Set when playback reaches STATE_ENDED and cleared by play and replay; setControls reads it
     * to choose the end-screen controls instead of the normal ones.
     */
    var currentVideoEnded: Boolean = false
    /**
     * Upcoming videos; goToNextVideo takes from the front, goToPrevVideo pushes the current video
     * back onto the front, and checkQueue refills it only once it is empty.
     */
    var queue: ArrayDeque<VideoModel> = ArrayDeque()
    /**
     * Videos already left behind, newest first, because push adds at the head and goToPrevVideo
     * polls the head.
     */
    val history: ArrayDeque<VideoModel> = ArrayDeque()
    var currentVideo: VideoModel? = null
    var adsLoader: ImaAdsLoader? = null

    /**
     * True while an ad was playing at the last timeline change; the transitions of this flag into
     * and out of ad playback trigger the controls swaps.
     */
    private var adStarted: Boolean = false
    /**
     * Reused for each timeline window lookup, so checking whether content is live allocates
     * nothing on every tick.
     */
    private val window = Timeline.Window()
    private val extractorsFactory = DefaultExtractorsFactory()
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * player.
     */
    private val updateHandler = Handler()
    /**
     * One tick: refresh the controls and analytics, schedule the next tick, then add one interval
     * to the watched-time total only while content (not an ad) is actually playing. The total is
     * raised after update(), so a tick's own second is counted on the next tick.
     */
    private val updater: Runnable = object : Runnable {
        override fun run() {
            this@VideoPlayer.update()
            updateHandler.postDelayed(this, UPDATE_INTERVAL)
            if (playWhenReady && playbackState == Player.STATE_READY && !isPlayingAd) {
                totalLapsedTime = totalLapsedTime.plus(UPDATE_INTERVAL.toDouble())
            }
        }
    }
    private var isUpdating: Boolean = false
    /**
     * Maps a number of played seconds to whether its one-time event has fired; for example, after
     * three qualifying ticks totalLapsedTime reaches 3000 and the 3-second event fires once, then
     * is marked true until clearProgressTracking.
     */
    private var videoViewsTimes: MutableMap<Int, Pair<Boolean, AnalyticsManager.AnalyticsEvent>> = mutableMapOf (
        Pair(3, Pair(false, AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY3S)),
        Pair(10, Pair(false, AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY10S))
    )

    /**
     * Per-second watched events are sent for seconds 1 through this value only.
     */
    private val secondsToMonitor = 15
    /**
     * Step between percent-watched events, so they fire at 5%, 10%, 15% and so on.
     */
    private val trackedDurationPercent = 5.0

    private var videoStarted: Boolean = false
    private var lastSecondTriggered: Int = 0
    private var durationPercent: Double = 0.0
    private var lastPercentTriggered: Double = 0.0
    /**
     * Furthest position reached in seconds; because it only grows, seeking back never resends
     * second or percent events.
     */
    private var furthestViewedTime: Double = 0.0
    /**
     * Milliseconds of real playback counted by the updater, so it grows on rewatching but not
     * during pauses or ads.
     */
    private var totalLapsedTime: Double = 0.0

    private val standardControls = StandardPlayerControls(context)
    private val standardEndControls = StandardPlayerEndControls(context)
    private val floatingControls = FloatingPlayerControls(context)
    private val floatingEndControls = FloatingPlayerEndControls(context)
    private val inFeedControls = InFeedPlayerControls(context)
    private val adControls = StandardAdPlayerControls(context)
    private var currentControls: VideoPlayerControls? = null
    /**
     * Holds the IMA ad UI; requestAds empties and detaches it and setControls reattaches it only
     * while an ad plays.
     */
    private var adContainerView: LinearLayout = LinearLayout(context)

    init {
        addListener(this)
        adContainerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        currentControls = standardControls
    }

    /**
     * Refills only an empty queue, in the success callback of VideoModel.getVideos. Videos that
     * already have saved progress and the video now playing are filtered out, and comment counts
     * are requested for the rest before they are appended.
     */
    private fun checkQueue() {
        if (queue.isEmpty()) {
            VideoModel.getVideos(null, null, listOf("ign")).success {
                val videosToAdd = it.filter {
                    ContentHistoryManager.getProgress(it) == null && it.id != currentVideo?.id
                }.toList()
                CommentHelper.getCommentCounts(videosToAdd)
                queue.addAll(videosToAdd)
            }
        }
    }

    /**
     * Restores every per-video analytics counter and fired flag, so the next video sends its
     * start, seconds, percent and view events again.
     */
    private fun clearProgressTracking() {
        for (entry in videoViewsTimes) {
            videoViewsTimes[entry.key] = Pair(false, entry.value.second)
        }
        furthestViewedTime = 0.0
        totalLapsedTime = 0.0
        videoStarted = false
        lastSecondTriggered = 0
        durationPercent = 0.0
        lastPercentTriggered = 0.0
    }

    /**
     * Picks the source by URL type; HLS gets a load error policy with a minimum retry count of 1.
     * A URL that is neither HLS nor MP4 yields null, and play(video) then does nothing further.
     */
    private fun mediaSourceFromVideo(video: VideoModel): MediaSource? {
        if (video.assetUrlString.isHlsUrl) {
            return HlsMediaSource.Factory(dataSourceFactory)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(1))
                .createMediaSource(MediaItem.fromUri(video.assetUrlString))
        } else if (video.assetUrlString.isMp4Url) {
            return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(video.assetUrlString))
        }

        return null
    }

    private fun notifyVideoChanged(video: VideoModel) {
        NotificationHelper.post(NotificationHelper.Name.VIDEO_CHANGED, video, true)
    }

    /**
     * Detaches and empties the ad container before every load so no previous ad UI stays attached.
     * Videos flagged noAds, or with no ad tag, get the content source back unchanged.
     */
    private fun requestAds(originalMediaSource: MediaSource, video: VideoModel): MediaSource {
        (adContainerView.parent as? ViewGroup)?.removeView(adContainerView)
        adContainerView.removeAllViews()

        if (video.noAds) return originalMediaSource;

        val adTag = AdHelper.getAdTag(video)
        if (adTag != null) {
            // A new loader is built for every ad-enabled video and bound to this player; skipAd
            // and onPositionDiscontinuity drop the reference afterwards.
            adsLoader = ImaAdsLoader(adContainerView.context, adTag).also { it.setPlayer(this) }
            return AdsMediaSource(
                originalMediaSource,
                DataSpec(adTag), adTag, DefaultMediaSourceFactory(dataSourceFactory),
                adsLoader!!,
                AdViewProvider { adContainerView }
            ).also { it.addEventListener(Handler(Looper.getMainLooper()), this) }
        } else {
            return originalMediaSource
        }
    }

    /**
     * The isUpdating guard keeps a second call from posting a second chain of ticks, which would
     * double the refresh rate and the watched-time total. run() fires the first tick at once and
     * it reposts itself.
     */
    private fun startUpdatingLoop() {
        if (isUpdating) {
            return
        } else {
            isUpdating = true
            updater.run()
        }
    }

    /**
     * Removing the pending callback ends the self-reposting chain; clearing the flag lets the next
     * startUpdatingLoop begin a new one.
     */
    private fun stopUpdatingLoop() {
        isUpdating = false
        updateHandler.removeCallbacks(updater)
    }

    /**
     * Sends the analytics events that are now due, from furthest position, duration and watched
     * time. A dynamic timeline window counts as live, and live content gets no percent events.
     */
    private fun trackProgress() {
        val currentSeconds = currentPosition.toDouble()
        val currentTimeline = currentTimeline
        val isLiveContent = currentTimeline.windowCount > 0 && currentTimeline.getWindow(currentWindowIndex, window).isDynamic

        if (!videoStarted) {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_CONTENT_START)
            videoStarted = true
            // Example: a model duration of 300 gives 15.0, which is sent, rounded, with every
            // percent event.
            durationPercent = ((currentVideo?.duration ?: 0).toDouble()) * (trackedDurationPercent / 100.0)
        }

        furthestViewedTime = Math.max(furthestViewedTime, currentPosition / 1000.0)
        val currentElapsedSeconds = Math.floor(furthestViewedTime).toInt()
        // Example: furthest 7.6 s with lastSecondTriggered 3 gives 7, so events for seconds 4, 5,
        // 6 and 7 are sent and 7 is stored; from 15 on nothing more is sent.
        val minSecondsToSend = Math.min(currentElapsedSeconds, secondsToMonitor)

        if (minSecondsToSend > lastSecondTriggered && lastSecondTriggered < secondsToMonitor) {
            var i = lastSecondTriggered + 1
            while (i <= minSecondsToSend) {
                AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_DURATION_SECONDS_WATCHED, i.toString())
                i++
            }
            lastSecondTriggered = minSecondsToSend
        }

        // Example: furthest 13 s of a 120000 ms duration gives about 10.83, so starting from 0 the
        // loop below sends 5% and 10% and stores 10. A zero duration with zero progress gives NaN,
        // which the check skips.
        val currentDurationPercent = (furthestViewedTime / (duration / 1000.0)) * 100

        if (!currentDurationPercent.isNaN() && !isLiveContent) {
            var durationPercentToSend = lastPercentTriggered + trackedDurationPercent
            while (durationPercentToSend <= currentDurationPercent) {
                AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_DURATION_PERCENT_WATCHED, "${durationPercentToSend.toInt()}%", Math.round(durationPercent).toInt())
                lastPercentTriggered = durationPercentToSend
                durationPercentToSend += trackedDurationPercent
            }
        }

        // Each threshold fires once, when totalLapsedTime reaches its seconds in milliseconds;
        // writing into the map during this loop only replaces values and adds no keys.
        for ((seconds, pair) in videoViewsTimes) {
            if (!pair.first && totalLapsedTime >= (seconds * 1000)) {
                AnalyticsManager.track(pair.second, null, seconds)
                videoViewsTimes[seconds] = Pair(true, pair.second)
            }
        }
    }

    /**
     * Called on every tick. Live content shows zeroed controls but still tracks progress; an
     * unknown, negative duration shows zeroed controls and tracks nothing; otherwise the controls
     * get real times and tracking runs only outside ads.
     */
    private fun update() {
        val currentTimeline = currentTimeline
        val isLiveContent = currentTimeline.windowCount > 0 && currentTimeline.getWindow(currentWindowIndex, window).isDynamic
        if (isLiveContent) {
            currentControls?.update(0,0,0)
            trackProgress()
        } else if (duration < 0) {
            currentControls?.update(0,0,0)
        } else {
            currentControls?.update(currentPosition, duration, bufferedPosition)
            if (!isPlayingAd) {
                trackProgress()
            }
        }
    }

    fun getCurrentControlsView(): View? {
        return currentControls as? View
    }

    /**
     * Does nothing when the queue is empty. Otherwise the current video goes onto history first,
     * and an automatic advance labels the next video's trigger before it is played.
     */
    fun goToNextVideo(autoAdvance: Boolean = false) {
        queue.pollFirst()?.let {
            currentVideo?.let {
                this.history.push(it)
            }

            if (autoAdvance) {
                it.trigger = "Auto Advance"
            }

            play(it)
        }
    }

    /**
     * Mirror of goToNextVideo: the current video returns to the front of the queue, so a following
     * goToNextVideo plays it again.
     */
    fun goToPrevVideo() {
        history.pollFirst()?.let {
            currentVideo?.let {
                this.queue.push(it)
            }

            play(it)
        }
    }

    /**
     * Only an exact volume of zero counts as muted.
     */
    fun isMuted(): Boolean {
        return volume == 0f
    }

    fun onAdLoadError(error: IOException?) {
        IgnError("Pre-roll ad error", exception = error)
    }

    fun onInternalAdLoadError(error: RuntimeException?) {
        IgnError("Pre-roll ad error", exception = error)
    }

    /**
     * Reached only for sources that register this listener, which in this class are the ad-wrapped
     * sources built by requestAds.
     */
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        IgnError("Pre-roll ad error", exception = error)
    }

    /**
     * On the end of content the completion and 100% events are sent. An unset auto-play preference
     * counts as on, so with a non-empty queue the next video starts at once.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            currentVideoEnded = true
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_COMPLETE)
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_DURATION_PERCENT_WATCHED, "100%")
            val autoPlayNextVideo = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.AUTO_PLAY_NEXT_VIDEOS) ?: true
            if (autoPlayNextVideo && !queue.isEmpty()) {
                goToNextVideo(true)
            } else {
                // The parent is read from the current controls view before VideoManager acts.
                // Fullscreen returns to theatre mode; any other mode asks VideoManager to place
                // the player in that same parent again.
                val parentView = getCurrentControlsView()?.parent as? ViewGroup
                if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.FULLSCREEN) {
                    VideoManager.goToTheatre()
                } else {
                    parentView?.let { VideoManager.setPlayerInView(VideoManager.currentPlayerContext.viewType, it) }
                }
            }
        }
    }

    /**
     * A discontinuity after an ad had started, with no ad now playing, marks the end of the ad:
     * the flag and loader are cleared and the content controls are mounted again.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        if (!isPlayingAd && adStarted) {
            adStarted = false
            adsLoader = null
            setControls(VideoManager.currentPlayerContext.viewType)
        }
    }

    /**
     * The first timeline change that finds an ad playing remounts the controls, so setControls can
     * attach the ad container. Storing isPlayingAd afterwards keeps the remount to once per ad.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (isPlayingAd && !adStarted) {
            setControls(VideoManager.currentPlayerContext.viewType)
        }
        adStarted = isPlayingAd
    }

    /**
     * Saves the outgoing video's progress as a fraction (30000 of 120000 ms stores 0.25), but only
     * when both values are positive. Pass clearTracking false to keep the analytics counters.
     */
    fun play(video: VideoModel, positionMs: Long? = null, clearTracking: Boolean = true) {
        currentVideo?.let {
            val position = currentPosition
            val duration = duration
            if (duration > 0 && position > 0) {
                ContentHistoryManager.watch(it, position.toFloat() / duration.toFloat())
            }
        }

        // These resets run even when the new video has no usable source, before the source is
        // built.
        currentControls?.update(0,0,0)
        currentVideoEnded = false
        mediaSourceFromVideo(video)?.let {
          val mediaSourceToUse = if (AdHelper.shouldShowAds) requestAds(it, video) else it
          this.prepare(mediaSourceToUse)
          // Goes through the overridden setter, which also starts the update loop and tells the
          // controls.
          this.playWhenReady = true

          positionMs?.let {
            this.seekTo(it)
          }

          currentVideo = video

          notifyVideoChanged(video)
          AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY)

          if (clearTracking) { clearProgressTracking() }
          checkQueue()
        }
    }

    /**
     * Prepares a ready-made source with the caller's reset flags and does not start playback.
     * Tracking is reset and the change is announced only for a non-null video that differs by
     * equality from the current one, or when no video was current.
     */
    fun play(mediaSource: MediaSource?, resetPosition: Boolean, resetState: Boolean, video: VideoModel?) {
        mediaSource?.let { this.prepare(it, resetPosition, resetState) }

        val videoChanged = (currentVideo == null) || (video != null && currentVideo != video)
        currentVideo = video
        if (videoChanged && video != null) {
            clearProgressTracking()
            notifyVideoChanged(video)
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY)
        }
    }

    /**
     * Clearing the ended flag lets the next setControls choose normal controls. The analytics
     * counters are kept, so the seconds and percent events already sent are not repeated.
     */
    fun replay() {
        currentVideoEnded = false
        seekTo(0)
        playWhenReady = true
    }

    /**
     * NONE unhooks the video output and forgets any running ad. The remaining work needs a parent
     * view; without one nothing else changes.
     */
    fun setControls(viewType: VideoManager.PlayerContext.ViewType, parent: ViewGroup? = null) {
        if (viewType == VideoManager.PlayerContext.ViewType.NONE) {
            setVideoTextureView(null)
            setVideoSurfaceView(null)
            adStarted = false
        }

        val parentView = parent ?: VideoManager.currentPlayerContext.parentView
        if (parentView != null) {
            (getCurrentControlsView()?.parent as? ViewGroup)?.removeView(getCurrentControlsView())

            // The old controls are removed from their parent, the surface is cleared and the
            // player is unbound before new controls are bound, so only one controls view is
            // attached at a time.
            clearVideoSurface()
            currentControls?.setPlayer(null)

            when (viewType) {
                VideoManager.PlayerContext.ViewType.INLINE,
                VideoManager.PlayerContext.ViewType.THEATRE,
                VideoManager.PlayerContext.ViewType.FULLSCREEN -> {
                    if (currentVideoEnded) {
                        standardEndControls.setPlayer(this)
                        currentControls = standardEndControls
                    } else {
                        standardControls.setPlayer(this)
                        currentControls = standardControls
                    }
                }
                VideoManager.PlayerContext.ViewType.FLOATING -> {
                    if (currentVideoEnded) {
                        floatingEndControls.setPlayer(this)
                        currentControls = floatingEndControls
                    } else {
                        floatingControls.setPlayer(this)
                        currentControls = floatingControls
                    }
                }
                // In-feed mode has no end-screen variant, so it uses the same controls after the
                // video ends.
                VideoManager.PlayerContext.ViewType.INFEED -> {
                    inFeedControls.setPlayer(this)
                    currentControls = inFeedControls
                }

                else -> { }
            }

            // Sized to the parent's current width and height, which are zero if the parent has not
            // been laid out yet.
            getCurrentControlsView()?.let {
                parentView.addView(it)
                it.setWidth(parentView.width)
                it.setHeight(parentView.height)
            }

            (adContainerView.parent as? ViewGroup)?.removeView(adContainerView)

            // The ad container is attached only when the chosen controls expose an ad container,
            // and only while an ad plays.
            if (isPlayingAd) {
                (currentControls as? AdPlayerControls)?.adContainer?.addView(adContainerView)
            }
        }
    }

    /**
     * Volume is set to 0 or 1. Unmuting also requests audio focus, with a no-op listener, and uses
     * the standard controls' context because the player keeps no Context of its own.
     */
    fun setMuted(muted: Boolean)  {
        volume = if (muted) 0f else 1f

        if (!muted) {
            val audioManager = standardControls.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.requestAudioFocus({}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        currentControls?.onMutedChanged(isMuted())
    }

    /**
     * Every change to playWhenReady, including those from play, replay and skipAd, starts or stops
     * the update loop. The loop starts before the super call, so its first tick still sees the old
     * playWhenReady and adds no watched time when resuming from pause.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            startUpdatingLoop()
        } else {
            stopUpdatingLoop()
        }
        super.setPlayWhenReady(playWhenReady)
        currentControls?.onPlayingChanged(playWhenReady)
    }

    /**
     * Stops the running ad, resumes playback and drops the loader; the content controls return
     * through onPositionDiscontinuity once the ad is over.
     */
    fun skipAd() {
        AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_SKIP_PRE_ROLL)
        adsLoader?.stopAd()
        this.playWhenReady = true
        adsLoader = null
    }

    /**
     * Clearing currentVideo before stopping means the next play(video) has no previous video, so
     * no progress is saved for it.
     */
    override fun stop() {
        clearVideoSurface()
        currentControls?.let {
            it.setPlayer(null)
        }
        currentVideo = null
        super.stop()
    }

    /**
     * Returns the new muted state.
     */
    fun toggleMute(): Boolean {
        val muted = isMuted()
        setMuted(!muted)
        return !muted
    }

    fun onAdClicked() { }
    fun onAdTapped() { }
    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) { }
    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) { }
    override fun onLoadingChanged(isLoading: Boolean) { }
    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) { }
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) { }
    override fun onPlayerError(error: PlaybackException) { }
    override fun onRenderedFirstFrame() { }
    override fun onRepeatModeChanged(repeatMode: Int) { }
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) { }
    override fun onTracksChanged(tracks: Tracks) { }
    fun stop(reset: Boolean) { }
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) { }
    fun onSeekProcessed() { }
    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) { }
    override fun onVideoSizeChanged(videoSize: VideoSize) { }
}
