/*
 * Shows an article's image album as a horizontal strip with a title. populate casts the component
 * to a gallery, stores it and installs a new Adapter over it. The Adapter sizes the list by the
 * album's total image count but binds only images already loaded, asking the album for more near
 * the end of the loaded list. Tapping an item posts an open-gallery notification with the album
 * and the tapped position.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.R
import com.mobile.ign.dp
import com.mobile.ign.imagegallery.ImageGalleryController
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleImageGallery
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.tesseract.ImageCollection
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.squareup.picasso.Picasso
import nl.komponents.kovenant.then

class NativeArticleImageGalleryView(itemView: View): NativeArticleComponentView(itemView) {
    var gallery: NativeArticleImageGallery? = null
    init {
        itemView.findViewById<TextView>(R.id.naImageGalleryTextView).run {
            typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }

        itemView.findViewById<RecyclerView>(R.id.naImageGalleryRecyclerView).layoutManager =
            LinearLayoutManagerFixed(itemView.context, LinearLayoutManager.HORIZONTAL, false)

        itemView.findViewById<RecyclerView>(R.id.naImageGalleryRecyclerView).addItemDecoration(SpacingItemDecorator())
    }

    override fun populate(component: NativeArticleComponent) {
        // A non-gallery component returns before any view is touched, so the recycled view keeps
        // whatever it showed before.
        val gallery = component as? NativeArticleImageGallery ?: return
        this.gallery = gallery

        // With no album, the gallery is still stored, but the title and adapter keep their earlier
        // values.
        val album = gallery.album ?: return

        itemView.findViewById<TextView>(R.id.naImageGalleryTextView).text = album.name
        itemView.findViewById<RecyclerView>(R.id.naImageGalleryRecyclerView).run {
            adapter = Adapter(this@NativeArticleImageGalleryView.gallery!!)
        }
    }

    class Adapter(val gallery: NativeArticleImageGallery): RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = LayoutInflater.from(parent.context).inflate(R.layout.native_article_image_gallery_item, parent, false).let {
                ViewHolder(it)
            }
            // The listener is set once per holder and reads adapterPosition at click time, because
            // the holder is rebound to other positions as it scrolls.
            holder.itemView.setOnClickListener {
                if(holder.adapterPosition != RecyclerView.NO_POSITION && gallery.album != null) {
                    val i = Intent()
                    i.putExtra(ImageGalleryController.KEY_IMAGE_COLLECTION, gallery.album!! as ImageCollection)
                    i.putExtra(ImageGalleryController.KEY_START_INDEX, holder.adapterPosition)
                    NotificationHelper.post(NotificationHelper.Name.OPEN_IMAGE_GALLERY, i)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val album = gallery.album ?: return
            // Because getItemCount reports the total count, positions past the loaded images bind
            // nothing and keep whatever the recycled holder last showed.
            if(album.images != null && position < album.images.size) {
                val img = album.images[position]
                holder.populate(img, gallery.album!!.totalImageCount, position == 0)
            }
            else {
                return
            }

            // Load the next page of images shortly before the end of the loaded list is reached
            if(position == gallery.album!!.images.size - 3 && gallery.album != null) {
                val p = gallery.album!!.loadMoreImages()
                p?.then {
                    // The list refresh is posted to the main looper, since RecyclerView must be
                    // notified on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        notifyDataSetChanged()
                    }

                }
            }
        }

        override fun getItemCount(): Int {
            // Counts every image in the album, loaded or not, which is what lets the strip scroll
            // ahead of the loaded list.
            return gallery.album?.totalImageCount ?: 0
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.naImageGalleryCountTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        }

        fun populate(image: ImageModel, totalCount: Int, isFirst: Boolean = false) {
            Picasso.get().load(image.urlForSize(ImageModel.ImageSize.W480)).placeholder(R.drawable.image_placeholder).into(itemView.findViewById<ImageView>(R.id.naImageGalleryImageView))
            // A total of 25 shows "10+ IMAGES"; a total of 7 shows "7 IMAGES".
            itemView.findViewById<TextView>(R.id.naImageGalleryCountTextView).text = if(totalCount > 10) "10+ IMAGES" else "$totalCount IMAGES"
            // INVISIBLE hides the gradient on every item but the first while keeping its layout
            // space.
            itemView.findViewById<LinearLayout>(R.id.naImageGalleryGradient).visibility = if(isFirst) View.VISIBLE else View.INVISIBLE
        }

    }

    class SpacingItemDecorator(): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only a right-hand gap is added, after every item including the last.
            outRect.right = (5).dp.toInt()
        }

    }
}
