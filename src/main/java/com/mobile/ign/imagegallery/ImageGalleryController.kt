/*
 * Shows an ImageCollection as a full-screen swipeable pager that opens at a chosen index. Both
 * constructors end in a Bundle of arguments, so Conductor can rebuild the controller from its
 * saved args. onCreateView builds the pager, title and buttons and subscribes to the UI-toggle
 * notification, and onDestroyView unsubscribes. The uiHidden flag is flipped by that subscriber
 * and read by the pager adapter through isUiHidden. onChangeEnded lets the screen rotate while the
 * gallery is shown and sets it back to portrait when the gallery leaves.
 */
package com.mobile.ign.imagegallery

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.tesseract.ImageCollection
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.video.VideoManager

class ImageGalleryController : Controller, ImagePagerAdapter.Delegate {

    val imageCollection: ImageCollection
    private val startIndex: Int
    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    private var subscribers = mutableListOf<BroadcastReceiver>()
    private var uiHidden = false

    /**
     * Packs the arguments into a Bundle and hands off to the Bundle constructor, so a new gallery
     * and one restored from saved args are set up the same way.
     */
    constructor(imageCollection: ImageCollection, startIndex: Int) : this(
        BundleBuilder(Bundle())
            .putSerializable(KEY_IMAGE_COLLECTION, imageCollection)
            .putInt(KEY_START_INDEX, startIndex)
            .build()
    )

    constructor(args: Bundle) : super(args) {
        // The cast throws if the key is missing or holds another type, while startIndex falls back
        // to 0 when it is absent.
        imageCollection = args.getSerializable(KEY_IMAGE_COLLECTION) as ImageCollection
        startIndex = args.getInt(KEY_START_INDEX, 0)
    }

    private fun setupSubscribers() {
        // Tears down first, so calling this again never leaves two receivers that would each flip
        // uiHidden on the same event.
        teardownSubscribers()
        subscribers = mutableListOf(
            NotificationHelper.subscribe(NotificationHelper.Name.IMAGE_GALLERY_TOGGLE_UI) {
                // The flag flips before the view check, so the state still toggles while no view
                // exists.
                uiHidden = !uiHidden

                val container = view ?: return@subscribe
                val topInfoContainer = container.findViewById<LinearLayout>(R.id.imageGalleryTopInfoContainer)
                // Made visible before the fade so a fade-in from GONE can be seen. Only the end
                // action sets GONE, so with uiHidden true the bar fades to alpha 0 over 200 ms and
                // then stops taking space.
                topInfoContainer.visibility = View.VISIBLE
                container.findViewById<LinearLayout>(R.id.imageGalleryTopInfoContainer)
                    .animate()
                    .alpha(if (uiHidden) 0f else 1f)
                    .setDuration(200)
                    .withEndAction {
                        container.findViewById<LinearLayout>(R.id.imageGalleryTopInfoContainer).visibility = if (uiHidden) View.GONE else View.VISIBLE
                    }.start()
            }
        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_image_gallery, container, false)

        setupViewPager(view)

        view.findViewById<TextView>(R.id.galleryTitleTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)
            it.text = imageCollection.name
        }

        view.findViewById<TextView>(R.id.galleryCloseTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        }

        view.findViewById<TextView>(R.id.allImagesTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        }

        view.findViewById<TextView>(R.id.galleryCloseTextView).setOnClickListener {
            router.handleBack()
        }

        view.findViewById<TextView>(R.id.allImagesTextView).setOnClickListener {
            val intent = Intent().apply {
                putExtra(ImageGalleryGridController.KEY_IMAGE_COLLECTION, imageCollection)
            }
            // Swapping to the grid is left to whoever handles this notification, which receives
            // the same collection.
            NotificationHelper.post(NotificationHelper.Name.REPLACE_WITH_GRID_GALLERY, intent)
        }

        val orientation = view.context.resources.configuration.orientation
        // currentOrientation starts as portrait, so the first view inflated in landscape turns the
        // status bar black. A view in the same orientation leaves the color as it is.
        if (orientation != currentOrientation) {
            view.context.let { context: Context ->
                (view.context as Activity).window.statusBarColor =
                    ResourcesCompat.getColor(context.resources, R.color.black, null)
            }
        }

        currentOrientation = orientation

        // Subscribed only once the view exists, and paired with the teardown in onDestroyView.
        setupSubscribers()

        return view
    }

    override fun onDestroyView(view: View) {
        teardownSubscribers()

        super.onDestroyView(view)
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        if (changeType.isEnter || changeType.isPush) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            VideoManager.isImageGalleryOpen = true
        } else {
            // Portrait is forced only when no video player context is active, so an open player
            // keeps control of rotation.
            if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.NONE) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            VideoManager.isImageGalleryOpen = false
        }
        super.onChangeEnded(changeHandler, changeType)
    }

    override fun isUiHidden(): Boolean {
        return uiHidden
    }

    fun setupViewPager(v: View) {
        // Presets the ViewPager's private restored item so the pager opens at startIndex
        val viewPager2 = v.findViewById<ViewPagerFixed>(R.id.imageGalleryPager)
        // mRestoredCurItem is looked up on the superclass of ViewPagerFixed. getDeclaredField
        // throws if that class does not declare the field.
        val viewPager = viewPager2.javaClass.superclass
        val restored = viewPager.getDeclaredField("mRestoredCurItem")
        restored.isAccessible = true
        // Set before the adapter is attached below, so the preset index is already in place when
        // the pages are first laid out.
        restored.set(v.findViewById<ViewPagerFixed>(R.id.imageGalleryPager), startIndex)

        // The adapter serves as both the page source and the page-change listener, and it gets
        // this controller as its Delegate.
        val imagePagerAdapter = ImagePagerAdapter(this, imageCollection, this)
        v.findViewById<ViewPagerFixed>(R.id.imageGalleryPager).adapter = imagePagerAdapter
        v.findViewById<ViewPagerFixed>(R.id.imageGalleryPager).addOnPageChangeListener(imagePagerAdapter)
    }

    companion object {
        /**
         * Keys for the argument Bundle built by the secondary constructor.
         */
        val KEY_IMAGE_COLLECTION = "KEY_IMAGE_COLLECTION"
        val KEY_START_INDEX = "KEY_START_INDEX"
    }
}
