/*
 * Shows one full-screen image page of an album gallery: a zoomable PhotoView loaded through
 * Picasso, a position counter and an optional HTML caption. Every argument travels in the Bundle,
 * so the controller can be rebuilt from args alone. Showing and hiding the bottom info panel goes
 * through the IMAGE_GALLERY_TOGGLE_UI notification: each page with a live view subscribes in
 * onCreateView and unsubscribes in onDestroyView, so a single post flips hideUi on all of them.
 * Zooming and tapping post that notification, and setUi sets the state on one page directly
 * without posting.
 */
package com.mobile.ign.imagegallery

import android.content.BroadcastReceiver
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.github.chrisbanes.photoview.PhotoView
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.fromHtml
import com.mobile.ign.singleDigitZeroPadded
import com.mobile.ign.setMarginBottomDp
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.squareup.picasso.Picasso

class ImageController : Controller {

    constructor(args: Bundle): super(args)

    /**
     * `position.first` is this image's zero-based index and `position.second` is the album size.
     */
    constructor(image: ImageModel, position: Pair<Int, Int>, hideUi: Boolean = false) : this(
            BundleBuilder(Bundle())
                    .putSerializable(KEY_IMAGE_MODEL, image)
                    .putBoolean(KEY_HIDE_UI, hideUi)
                    .putInt(KEY_IMAGE_POSITION, position.first)
                    .putInt(KEY_ALBUM_IMAGE_COUNT, position.second)
                    .build()
    )

    val position = args.getInt(KEY_IMAGE_POSITION, 0)
    val albumImageCount = args.getInt(KEY_ALBUM_IMAGE_COUNT, 0)
    val image: ImageModel = args.getSerializable(KEY_IMAGE_MODEL) as ImageModel

    /**
     * Holds the receivers returned by NotificationHelper.subscribe, so teardownSubscribers can
     * remove exactly these.
     */
    private var subscribers: MutableList<BroadcastReceiver> = mutableListOf()

    private fun setupSubscribers() {
        // Removes any earlier receiver first, so a repeated setup never leaves two receivers that
        // would each flip hideUi and cancel each other out.
        teardownSubscribers()

        subscribers = mutableListOf(
                NotificationHelper.subscribe(NotificationHelper.Name.IMAGE_GALLERY_TOGGLE_UI) {
                    // This flips hideUi rather than setting it, so it only stays right if every
                    // post matches one real change of state.
                    hideUi = !hideUi
                    val v = view
                    if (v != null) {
                        // The panel is made visible before the fade so that a fade-in from GONE
                        // can be seen; it is set to GONE only after a fade-out ends, 200 ms later.
                        v.findViewById<RelativeLayout>(R.id.imageGalleryItemBottomInfoContainer).visibility = View.VISIBLE
                        v.findViewById<RelativeLayout>(R.id.imageGalleryItemBottomInfoContainer).animate().alpha(if (hideUi) 0.0f else 1.0f).setDuration(200).withEndAction {
                            v.findViewById<RelativeLayout>(R.id.imageGalleryItemBottomInfoContainer).visibility = if (hideUi) View.GONE else View.VISIBLE
                        }.start()
                    }
                }
        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    //region Zoom
    var isZoomed = false

    /**
     * Any PhotoView scale other than 1.0 counts as zoomed. With no view or no PhotoView, the
     * result is false.
     */
    private fun checkZoomed() : Boolean {
        val v = view
        if (v != null) {
            val photoView = v.findViewById<PhotoView>(R.id.photoView)
            if (photoView != null) {
                return photoView.scale != 1.0f
            }
        }
        return false
    }
    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.item_image_gallery, container, false)
        view.findViewById<TextView>(R.id.imageCaptionTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.imageCountTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        // The counter shows `position + 1` because the stored index is zero-based; index 0 in a
        // 12-image album shows as the first of 12.
        view.findViewById<TextView>(R.id.imageCountTextView).text = "${position.plus(1).singleDigitZeroPadded} OF ${albumImageCount.singleDigitZeroPadded}"

        //pad 3 when a caption follows the count, 20 when only the count is shown
        view.findViewById<TextView>(R.id.imageCountTextView).setMarginBottomDp(if (image.caption?.isNullOrEmpty() == false) 3 else 20)

        //Caption
        view.findViewById<TextView>(R.id.imageCaptionTextView).visibility = if (image.caption?.isNullOrEmpty() == false) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.imageCaptionTextView).movementMethod = ScrollingMovementMethod()
        view.findViewById<TextView>(R.id.imageCaptionTextView).text = image.caption?.fromHtml
        // The caption's line count is only known after layout, so the adjustment waits for the
        // first global layout that has a Layout.
        view.findViewById<TextView>(R.id.imageCaptionTextView).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val v = view.findViewById<TextView>(R.id.imageCaptionTextView)
                if (v != null && v.layout != null) {
                    // If the text needs more than maxLines lines, it scrolls and gets no bottom
                    // margin and half a line of extra height (a lineHeight of 40 adds 20).
                    // Otherwise it gets a margin of 20.
                    view.findViewById<TextView>(R.id.imageCaptionTextView).setMarginBottomDp( if (view.findViewById<TextView>(R.id.imageCaptionTextView).layout.lineCount > view.findViewById<TextView>(R.id.imageCaptionTextView).maxLines) 0 else 20) //pad for caption
                    view.findViewById<TextView>(R.id.imageCaptionTextView).height = view.findViewById<TextView>(R.id.imageCaptionTextView).height
                            .plus(if (view.findViewById<TextView>(R.id.imageCaptionTextView).layout.lineCount > view.findViewById<TextView>(R.id.imageCaptionTextView).maxLines)
                                view.findViewById<TextView>(R.id.imageCaptionTextView).lineHeight / 2
                            else
                                0
                            )//add if scrolling
                    // The listener removes itself, so the height grows only once and not on every
                    // later layout pass.
                    view.findViewById<TextView>(R.id.imageCaptionTextView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        //Load Image
        Picasso.get()
                .load(image.urlForSize(ImageModel.ImageSize.W1024))
                .into(view.findViewById<PhotoView>(R.id.photoView))


        view.findViewById<PhotoView>(R.id.photoView).setOnMatrixChangeListener {
            // Acts only when the zoom state changes, because the matrix changes on every pan and
            // scale step.
            if (this.isZoomed == checkZoomed()) return@setOnMatrixChangeListener
            this.isZoomed = checkZoomed()
            // Posts a toggle when the UI state differs from the zoom state. For example, with
            // hideUi false, zooming in sets isZoomed to true, the states differ, one toggle is
            // posted and hideUi becomes true; zooming back out restores it.
            if (this.hideUi != isZoomed) {
                NotificationHelper.post(NotificationHelper.Name.IMAGE_GALLERY_TOGGLE_UI)
            }
        }

        val clickListener : View.OnClickListener = View.OnClickListener {
            // Taps are ignored while zoomed, so the panel stays hidden until the zoom returns to
            // scale 1.0.
            if (this.isZoomed) return@OnClickListener
            NotificationHelper.post(NotificationHelper.Name.IMAGE_GALLERY_TOGGLE_UI)
        }
        view.findViewById<PhotoView>(R.id.photoView).setOnClickListener(clickListener)
        view.findViewById<TextView>(R.id.imageCaptionTextView).setOnClickListener(clickListener)


        // Subscribes only once the view exists, because the receiver works on `view`.
        setupSubscribers()
        return view
    }

    /**
     * Starts from the value in args and is then changed by the toggle receiver and by setUi.
     */
    var hideUi = args.getBoolean(KEY_HIDE_UI, false)

    /**
     * Unsubscribes before the view goes, so a detached page no longer reacts to gallery-wide
     * toggles.
     */
    override fun onDestroyView(view: View) {
        teardownSubscribers()
        super.onDestroyView(view)
    }

    fun resetZoom() {
        view?.findViewById<PhotoView>(R.id.photoView)?.scale = 1.0f
    }

    /**
     * Sets the state at once with no animation and does not post a notification, so only this page
     * changes.
     */
    fun setUi(hidden: Boolean) {
        this.hideUi = hidden
        view?.findViewById<RelativeLayout>(R.id.imageGalleryItemBottomInfoContainer)?.visibility = if (this.hideUi) View.GONE else View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.imageGalleryItemBottomInfoContainer)?.alpha = if (this.hideUi) 0.0f else 1.0f
    }

    companion object {
        val KEY_IMAGE_MODEL = "KEY_IMAGE_MODEL"
        val KEY_HIDE_UI = "KEY_HIDE_UI"
        val KEY_IMAGE_POSITION = "KEY_IMAGE_POSITION"
        val KEY_ALBUM_IMAGE_COUNT = "KEY_ALBUM_IMAGE_COUNT"
    }

}
