/*
 * Shows a full-screen theatre screen for one video. It fills in the title, sets fonts and click
 * handlers, copies the video's link to the clipboard, and uses a child router to switch between an
 * info page and a settings page. The video comes from the argument bundle, and a VIDEO_CHANGED
 * notification can replace it, which also refreshes the title and the link handler. Once the
 * player container has a nonzero width after layout, VideoManager places the player there in
 * theatre mode. Subscribers are registered when the view is created and removed when it is
 * destroyed, and going back first sends the player to floating mode.
 */
package com.mobile.ign.video

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.contentModel
import com.mobile.ign.post
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel

class TheatreController(args: Bundle) : Controller(args) {
    companion object {
        /**
         * Both constructors, init and the change handler read or write the serialized video under
         * this key.
         */
        val KEY_VIDEO: String = "KEY_VIDEO"
    }

    /**
     * Assigned in onAttach; because it is lateinit, reading it before the first attach throws.
     */
    lateinit var bottomRouter: Router

    /**
     * Starts as portrait, so the first view created in landscape sets the status bar color; after
     * that, only an orientation different from the last one seen does.
     */
    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT

    var video: VideoModel

    init {
        // The non-null cast throws if the bundle holds no VideoModel under KEY_VIDEO.
        video = args.getSerializable(KEY_VIDEO) as VideoModel
    }

    /**
     * Wraps the video in a new bundle, so the primary constructor's init reads it back out.
     */
    constructor(video: VideoModel) : this(BundleBuilder(Bundle())
            .putSerializable(KEY_VIDEO, video)
            .build()) {
    }

    private var subscribers: MutableList<BroadcastReceiver> = mutableListOf()

    private fun setupSubscribers() {
        // Tearing down first means repeated setup calls leave one registered receiver, not
        // duplicates.
        teardownSubscribers()
        subscribers = mutableListOf<BroadcastReceiver>(
                NotificationHelper.subscribe(NotificationHelper.Name.VIDEO_CHANGED, handler = {intent ->
                    intent.contentModel?.let { contentModel ->
                        if (contentModel is VideoModel) {
                            // The video is kept, so the info page and a recreated view show it;
                            // the view is refreshed only while one exists.
                            video = contentModel
                            // Keeps the args bundle in step with the field, so a later read of
                            // KEY_VIDEO gets the new video.
                            args.putSerializable(KEY_VIDEO, contentModel)
                            view?.let { v ->
                                updateViewForVideo(v, contentModel)
                            }
                        }
                    }
                })
        )
    }

    private fun teardownSubscribers() {
        // Unregisters before clearing; clearing first would leave the receivers registered with
        // nothing left to unsubscribe them.
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    private fun updateViewForVideo(v: View, video: VideoModel) {
        // Every refresh, including the first one from onCreateView, posts SCREEN_CHANGED with this
        // video.
        NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, video)


        (v.findViewById(R.id.videoTitleTextView) as TextView)
                .apply { text = video.displayContentTitle }

        (v.findViewById(R.id.videoLinkContainerView) as LinearLayout)
                .apply { setOnClickListener {
                    // The URL is read at tap time from the video passed in; a later VIDEO_CHANGED
                    // reruns this method and replaces the listener.
                    val contentUrlString = video.contentUrlString
                    // With no URL, only a failure dialog is shown and the clipboard is left
                    // untouched.
                    if (contentUrlString == null) {
                        AlertDialog.Builder(v.context)
                                .setTitle(":( Link Could Not Be Copied To Clipboard")
                                .setPositiveButton("OK", { dialog, which -> })
                                .create()
                                .show()
                        return@setOnClickListener
                    }
                    val clipManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip label is "Url for " followed by the title, and the clip text is the
                    // bare URL.
                    val clipData = ClipData.newPlainText("Url for " + video.displayContentTitle, contentUrlString)
                    clipManager.primaryClip = clipData
                    AlertDialog.Builder(v.context)
                            .setTitle("Link Copied To Clipboard")
                            .setPositiveButton("OK", { dialog, which -> })
                            .create()
                            .show()

                } }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_theatre, container, false)

        (view.findViewById(R.id.floatingHitbox) as RelativeLayout).setOnClickListener { this.parentController?.handleBack() }

        (view.findViewById(R.id.nowPlayingTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)

        (view.findViewById(R.id.videoTitleTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)

        (view.findViewById(R.id.videoLinkIconTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        (view.findViewById(R.id.videoLinkLabelTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        (view.findViewById(R.id.videoSettingsIconTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        (view.findViewById(R.id.videoSettingsLabelTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        (view.findViewById(R.id.logo) as ImageView).setOnClickListener {
            // The logo ignores the current video and only posts the POP_TO_HOME notification.
            NotificationHelper.post(NotificationHelper.Name.POP_TO_HOME)
        }

        (view.findViewById(R.id.videoSettingsContainerView) as LinearLayout).setOnClickListener {
            // This is the same frame layout that bottomRouter uses, so the toggle acts on the page
            // onAttach set up.
            val childRouter = getChildRouter(view.findViewById(R.id.theatreChangeHandlerFrameLayout) as ChangeHandlerFrameLayout)
            var title = "\ue5a8"
            var controller : Controller = VideoSettingsController() as Controller

            // Toggles on the bottom backstack entry, which replaceTopController keeps as the only
            // one: info root → tap shows settings with the first glyph → tap again shows info with
            // the second glyph.
            if (childRouter.backstack.first().controller() !is VideoInfoController) {
                title = "\ue5a9"
                controller = VideoInfoController(video)
            }

            childRouter.replaceTopController(RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler()))
            (view.findViewById(R.id.videoSettingsIconTextView) as TextView).text = title
        }

        val context = view.context
        val newOrientation = context.resources.configuration.orientation
        // The status bar is recolored only when the orientation differs from the one recorded at
        // the last view creation.
        if (newOrientation != currentOrientation) {
            val activity = view.context as Activity
            val window = activity.window
            window.statusBarColor = ResourcesCompat.getColor(view.context.resources, R.color.ignBlack, null)
        }
        // Recorded every time, so the next onCreateView compares against this view's orientation.
        currentOrientation = newOrientation
        (view.findViewById(R.id.theatreChangeHandlerFrameLayout) as ChangeHandlerFrameLayout).setOnClickListener{ null }

        // The title and link handler are set before the view is returned, from the current video.
        updateViewForVideo(view, video)

        (view.findViewById(R.id.potentialVideoParentView) as LinearLayout).
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Global layout can fire before the container is measured; the listener
                        // stays until a pass gives it width, then removes itself so the player is
                        // placed only once.
                        if ((view.findViewById(R.id.potentialVideoParentView) as LinearLayout).width > 0){
                            (view.findViewById(R.id.potentialVideoParentView) as LinearLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val playerContext = VideoManager.PlayerContext(VideoManager.PlayerContext.ViewType.THEATRE,
                                    (view.findViewById(R.id.potentialVideoParentView) as LinearLayout))
                            // The player context is replaced before the player is moved into the
                            // view, and the transition flag is cleared only after both.
                            VideoManager.replacePlayerContext(playerContext)
                            VideoManager.setPlayerInView(VideoManager.PlayerContext.ViewType.THEATRE,
                                    (view.findViewById(R.id.potentialVideoParentView) as LinearLayout))
                            VideoManager.isInTransition = false
                        }
                    }
                })


        // Registered after the view exists, so a change handled before destroy finds a view to
        // refresh.
        setupSubscribers()

        return view
    }

    override fun onDestroyView(view: View) {
        // Receivers are dropped before the view goes, so no VIDEO_CHANGED refresh targets a
        // destroyed view.
        teardownSubscribers()

        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {

        // The player moves to floating mode before super decides whether back is consumed.
        VideoManager.goToFloating()

        return super.handleBack()
    }


    override fun onAttach(view: View) {
        super.onAttach(view)

        // With popsLastView false, back does not pop the last page off this router.
        bottomRouter = getChildRouter(view.findViewById(R.id.theatreChangeHandlerFrameLayout) as ChangeHandlerFrameLayout)
                .setPopsLastView(false)
        // onAttach runs on every attach, so the info root is set only once; later attaches keep
        // whichever page the toggle left.
        if (!bottomRouter.hasRootController()) {
            bottomRouter.setRoot(RouterTransaction.with(VideoInfoController(video)))
        }



    }



}
