/*
 * Renders a recirculation block: a title over a grid of article tiles that an inner BaseAdapter
 * supplies from the model's article list. Each populate call replaces the grid's adapter and
 * unsubscribes the old adapter's history receiver first, so the subscription belongs to whichever
 * adapter is current. Each Adapter subscribes to HISTORY_CHANGED when it is built and forwards
 * every notification to the model's listener. getView binds each tile's reading progress and saved
 * badge from ContentHistoryManager, loads its thumbnail through Picasso, and wires taps that
 * toggle saved state or open the article.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.content.BroadcastReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleRecirc
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.nativearticles.utils.IGNGridView
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.squareup.picasso.Picasso

/**
 * Typefaces are set once per holder in init, so populate only has to change text and swap the
 * adapter.
 */
class NativeArticleRecircView(itemView : View) : NativeArticleComponentView(itemView) {
    init {
        itemView.findViewById<TextView>(R.id.recircTitleTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        }
        itemView.findViewById<TextView>(R.id.recircSubtitleTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }
    }

    /**
     * A null component, or one that is not a NativeArticleRecirc, leaves the view unchanged; if
     * the grid view is missing or is not an IGNGridView, only the title is updated.
     */
    override fun populate(component: NativeArticleComponent?) {
        (component as? NativeArticleRecirc)?.let {
            itemView.findViewById<TextView>(R.id.recircTitleTextView).let {
                it.text = component.title
            }
            val gridView = itemView.findViewById<View>(R.id.recircGridview) as? IGNGridView
            gridView?.let {
                // The replaced adapter stops hearing history changes.
                (it.adapter as? Adapter)?.let { old -> NotificationHelper.unsubscribe(listOf(old.receiver)) }
                // Every populate builds a new Adapter, and with it a new HISTORY_CHANGED
                // subscription.
                it.adapter = Adapter(component)
            }
        }
    }

    /**
     * Rows map one to one onto model.articles.
     */
    class Adapter(val model: NativeArticleRecirc): BaseAdapter() {
        /**
         * Kept as a field so that populate can unsubscribe this adapter once it is replaced.
         */
        val receiver: BroadcastReceiver
        init {
            // The subscription starts at construction; if the model has no listener, notifications
            // are dropped.
            receiver = NotificationHelper.subscribe(NotificationHelper.Name.HISTORY_CHANGED) {
                model.listener?.onDataSetChange()
            }
        }
        override fun getCount(): Int = model.articles.size

        override fun getItem(position: Int): ArticleModel = model.articles[position]

        /**
         * Ids are plain positions, so an id is not tied to a particular article.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val article = getItem(position)

            var rootView = convertView
            var itemHolder : RecircItemHolder? = null
            // Only newly inflated rows get fonts; every row gets the progress overlay and the saved badge.
            // Recycled rows take their holder from the tag instead.
            if (rootView == null) {
                // attachToRoot is false because the grid adds the returned row itself.
                rootView = LayoutInflater.from(parent.context).inflate(R.layout.native_article_recirc_item, parent, false)!!

                rootView.findViewById<TextView>(R.id.titleTextView).let {
                    it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
                }
                rootView.findViewById<TextView>(R.id.progressTextView).let {
                    it.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
                }
            }

                // A null progress means there is no reading history, and the overlay is hidden.
                val progress = ContentHistoryManager.getProgress(article)
                if (progress != null) {
                    // Progress is scaled as a fraction and truncated: 0.375 becomes 37, which is
                    // shown as "37%".
                    val intProgress = (progress * 100).toInt()
                    rootView.findViewById<ProgressBar>(R.id.progressBar).let {
                        it.progress = intProgress
                    }
                    rootView.findViewById<TextView>(R.id.progressTextView).let {
                        it.text = "$intProgress%"
                    }
                    rootView.findViewById<View>(R.id.gradientView).let {
                        it.visibility = View.VISIBLE
                    }
                    rootView.findViewById<ProgressBar>(R.id.progressBar).let {
                        it.visibility = View.VISIBLE
                    }
                    rootView.findViewById<TextView>(R.id.progressTextView).let {
                        it.visibility = View.VISIBLE
                    }
                }
                else {
                    // The views are hidden explicitly because a recycled row may still show
                    // another article's progress; INVISIBLE keeps their layout space.
                    rootView.findViewById<View>(R.id.gradientView).let {
                        it.visibility = View.INVISIBLE
                    }
                    rootView.findViewById<ProgressBar>(R.id.progressBar).let {
                        it.visibility = View.INVISIBLE
                    }
                    rootView.findViewById<TextView>(R.id.progressTextView).let {
                        it.visibility = View.INVISIBLE
                    }
                }

                // The badge reflects the saved state at bind time only; a later change shows after
                // this row is bound again.
                if (ContentHistoryManager.isSaved(article)) {
                    rootView.findViewById<ImageView>(R.id.savedBadgeImageView).let {
                        it.setImageResource(R.drawable.thumbnail_saved_icon_saved)
                    }
                }
                else {
                    rootView.findViewById<ImageView>(R.id.savedBadgeImageView).let {
                        it.setImageResource(R.drawable.thumbnail_saved_icon)
                    }
                }

            // Only a newly inflated row gets a holder, tagged on the row; recycled rows take their
            // holder from the tag.
            if (convertView == null) {
                itemHolder =
                        RecircItemHolder(
                                article,
                                rootView.findViewById<TextView>(R.id.titleTextView),
                                rootView.findViewById<ImageView>(R.id.imageView)
                        )
                rootView.tag = itemHolder
            } else {
                // If the tag is not a RecircItemHolder, the holder is null and the title is not
                // set.
                itemHolder = rootView.tag as? RecircItemHolder
            }

            itemHolder?.titleTextView?.text = article.displayPromoTitle

            val imageView = itemHolder?.imageView
            // Uses the MEDIUM rendition; the placeholder shows until the image loads.
            Picasso
                    .get()
                    .load(article.displayImage?.urlForSize(ImageModel.ImageSize.MEDIUM))
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageView)

            // Both click listeners are replaced on every bind, so that a recycled row acts on its
            // current article and not the one it showed before.
            rootView.findViewById<RelativeLayout>(R.id.savedBadgeButtonView).let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The state is read at click time, not bind time, so repeated taps flip it
                        // back and forth.
                        val isSaved = ContentHistoryManager.isSaved(article)
                        ContentHistoryManager.setSaved(article, !isSaved)
                    }
                })
            }

            // Opens only this article, as a one-item list, and only when the row's tag holds a
            // RecircItemHolder.
            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (view?.tag as? RecircItemHolder)?.let {
                        NavigationController.requestOpenNativeArticle(listOf(article))
                    }
                }
            })

            return rootView
        }

        class RecircItemHolder(val article: ArticleModel, val titleTextView: TextView, val imageView: ImageView)
    }
}
