/*
 * Shows an image collection as a three-column grid inside a Conductor controller, reading the
 * collection from the args bundle at construction. The nested adapter sizes square cells from the
 * parent width and binds each position to a loaded image, or to a placeholder when that image is
 * not loaded yet. Binding near the end of the loaded list asks an AlbumModel for more images and
 * refreshes the grid on the main thread when that finishes. Taps and buttons post notifications or
 * go back through the router, and change callbacks switch the activity orientation and
 * VideoManager's gallery flag.
 */
package com.mobile.ign.imagegallery

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.dp
import com.mobile.ign.setHeight
import com.mobile.ign.setWidth
import com.mobile.ign.tesseract.AlbumModel
import com.mobile.ign.tesseract.ImageCollection
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.video.VideoManager
import com.squareup.picasso.Picasso

import nl.komponents.kovenant.then

class ImageGalleryGridController(args: Bundle): Controller(args) {

    /**
     * Starts as portrait, so a first view created in landscape sets the status bar to black. Each
     * onCreateView then stores what it saw, so the next view is compared against the previous one.
     */
    var currentOrientation: Int = Configuration.ORIENTATION_PORTRAIT

    companion object {
        val KEY_IMAGE_COLLECTION = "KEY_IMAGE_COLLECTION"
    }

    /**
     * A missing entry, or one of another type, makes this cast throw while the controller is being
     * constructed.
     */
    val imageCollection: ImageCollection = (args.getSerializable(ImageGalleryGridController.KEY_IMAGE_COLLECTION) as ImageCollection)

    /**
     * Puts the collection into args, so every instance is built through the Bundle constructor and
     * reads it back from there.
     */
    constructor(imageCollection: ImageCollection): this(BundleBuilder(Bundle()).putSerializable(ImageGalleryGridController.KEY_IMAGE_COLLECTION, imageCollection).build())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_image_gallery_grid, container, false)

        view.findViewById<TextView>(R.id.galleryGridCloseTextView).apply {
            typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        }

        view.findViewById<TextView>(R.id.galleryGridNumImagesTextView).apply {
            typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
            // Uses the total count, not the number of images loaded so far.
            text = "${imageCollection.totalImageCount} IMAGES"
        }

        view.findViewById<RecyclerView>(R.id.galleryGridRecyclerView).apply {
            layoutManager = GridLayoutManager(view.context, 3)
            adapter = Adapter(imageCollection)
            addItemDecoration(ImageGalleryGridItemDecoration(imageCollection.totalImageCount))
        }

        view.findViewById<TextView>(R.id.galleryGridCloseTextView).apply {
            setOnClickListener {
                router.handleBack()
            }
        }

        view.findViewById<ImageView>(R.id.logo).apply {
            setOnClickListener {
                NotificationHelper.post(NotificationHelper.Name.POP_TO_HOME)
            }
        }

        val orientation = view.context.resources.configuration.orientation
        if (orientation != currentOrientation) {
            (view.context as Activity).window.apply {
                statusBarColor = ResourcesCompat.getColor(view.context.resources, R.color.black, null)
            }
        }

        currentOrientation = orientation

        return view
    }

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        // Among Conductor's four change types, only POP_EXIT makes both flags false. Push-exit and
        // both enter types take the else branch.
        if (!changeType.isEnter && !changeType.isPush) {
            // Portrait is forced only while no video player view is active.
            if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.NONE) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            VideoManager.isImageGalleryOpen = false
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            VideoManager.isImageGalleryOpen = true
        }
        super.onChangeStarted(changeHandler, changeType)
    }


    class Adapter(val imageCollection: ImageCollection): RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            // The total count can exceed the loaded images, so later cells bind to null and show
            // the placeholder.
            return imageCollection.totalImageCount
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.populate(imageCollection.images.getOrNull(position))

            // With 20 loaded images, positions 16 and up trigger a load (16 > 15), while 15 does
            // not. Every bind in that range calls loadMoreImages again.
            if (position > imageCollection.images.size - 5) {
                // Only an AlbumModel can fetch more. Other collections keep placeholders for the
                // positions that are not loaded.
                if (imageCollection is AlbumModel) {
                    imageCollection.loadMoreImages()
                            .then {
                                // The promise callback is not assumed to run on the main thread,
                                // so the adapter refresh is posted to the main looper.
                                Handler(Looper.getMainLooper()).post {
                                    notifyDataSetChanged()
                                }
                            }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_gallery_grid, parent, false)).apply {
                // 3 images per row; each cell gives up a third of the 10dp spacing
                // width = (parentWidth / 3) - (10dp / 3)

                var size= (parent.measuredWidth / 3)
                // The 10dp is divided as an integer, so any remainder is dropped before it is
                // subtracted.
                size -= (10.dp / 3)

                itemView.setHeight(size)
                itemView.setWidth(size)

                itemView.setOnClickListener {
                    // Taps on placeholder cells, or on a holder with no current position, do
                    // nothing, because there is no loaded image to open.
                    if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= imageCollection.images.size) {
                        return@setOnClickListener
                    }
                    Intent().apply {
                        putExtra(ImageGalleryController.KEY_IMAGE_COLLECTION, imageCollection)
                        putExtra(ImageGalleryController.KEY_START_INDEX, adapterPosition)
                    }.let {
                        // The grid does not open the pager itself. It posts the intent, carrying
                        // the collection and the start index, for a listener to act on.
                        NotificationHelper.post(NotificationHelper.Name.REPLACE_WITH_IMAGE_GALLERY, it)
                    }
                }
            }
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun populate(image: ImageModel?) {
            // A null image shows the placeholder and returns, so Picasso is never called with a
            // missing model.
            image ?: kotlin.run {
                itemView.findViewById<ImageView>(R.id.galleryGridItemImageView).apply {
                    setImageResource(R.drawable.image_placeholder)
                }
                return
            }

            Picasso.get()
                    .load(image.urlForSize(ImageModel.ImageSize.W480))
                    .placeholder(R.drawable.image_placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.galleryGridItemImageView))
        }
    }
}
