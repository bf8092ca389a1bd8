/*
 * Renders a native article in a RecyclerView as one flat list of rows built from three groups:
 * header cells, article components and footer cells. setNativeArticle fills the groups and
 * registers the adapter as a data set listener, and onDataSetChange later swaps in the article's
 * current components on the main thread. Every position lookup flattens the three groups in order,
 * so indexes run through the header rows first, then the components, then the footer. When a row
 * within four of the end has its view type asked for, getItemViewType starts a one-time object
 * relation request and inserts the result at the top of the footer. onBindViewHolder records the
 * furthest bound row for maxProgress, and onCreateViewHolder maps each view type to a layout and a
 * holder whose clicks go to the delegate.
 */
package com.mobile.ign.nativearticles

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mobile.ign.AdCell
import com.mobile.ign.IgnContentModel
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.SwipeTooltipCell
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleNextPrev
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRelation
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleAccentDividerView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleAdvertisementView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleCommerceDisclosureView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleHiddenView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleHtmlImageView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleImageGalleryView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleIntroductionView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleNextPrevView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleObjectRankingView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleObjectRelationView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleParagraphView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleQuoteBoxView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleRecircView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleReviewBreakdownView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleSubHeaderView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleVerdictView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleVideoEmbedView
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleWebViewView
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.ObjectRelatable
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet

import java.io.Serializable

import nl.komponents.kovenant.ui.successUi

/**
 * A non-null nativeArticle is loaded during construction. Both delegates are held through the
 * WeakGetSet property delegate.
 */
class NAAdapter(val nativeArticle: NativeArticle?, delegate: NAAdapter.Delegate?, pagingDelegate: PagingDelegate?) : RecyclerView.Adapter<NativeArticleComponentView>(), DataSetListener {
    /**
     * Set before the request is issued, so the object relation is requested at most once per
     * adapter, even if that request fails or returns nothing.
     */
    private var hasRequestedObjectRelation = false

    interface Delegate : Serializable {
        /**
         * item is the raw entry from the flattened dataSource. It may be a component, a header
         * model or a footer model.
         */
        fun onItemSelected(item: Any, viewHolder: RecyclerView.ViewHolder)
    }
    /**
     * A neighbour on either side makes setNativeArticle add the swipe tooltip and the next/prev
     * row. The same delegate is handed to each next/prev holder.
     */
    interface PagingDelegate : Serializable {
        fun getModelBefore(model: IgnContentModel): IgnContentModel?
        fun getModelAfter(model: IgnContentModel): IgnContentModel?
    }

    /**
     * Data structure is List<List<Any>> to account for different groups of data that we want to show
     * 1st list: Cells that should show above the article
     * 2nd list: The actual NativeArticleComponents that make up the article
     * 3rd list: Cells that should show below the article
     */
    val dataSource: MutableList<MutableList<Any>> = mutableListOf(mutableListOf(), mutableListOf(), mutableListOf())
    /**
     * These must stay above the init block. Kotlin runs initializers in declaration order, and
     * setNativeArticle reads pagingDelegate.
     */
    var delegate: Delegate? by WeakGetSet(delegate)
    var pagingDelegate: PagingDelegate? by WeakGetSet(pagingDelegate)

    init {
        nativeArticle?.let { setNativeArticle(it) }
    }

    /**
     * With a neighbour before or after, the header gets the tooltip and the footer gets the
     * next/prev row. With none, only the middle group is replaced and the other two keep whatever
     * they held. The components are copied into a new list, and nothing is notified here, so the
     * caller must refresh the view if data is already shown.
     */
    fun setNativeArticle(nativeArticle: NativeArticle) {
        if (pagingDelegate?.getModelAfter(nativeArticle.contentModel) != null || pagingDelegate?.getModelBefore(nativeArticle.contentModel) != null) {
            dataSource[0] = mutableListOf(SwipeTooltipModel("Swipe Between Stories", true))
            dataSource[2] = mutableListOf(NativeArticleNextPrev(nativeArticle.contentModel))
            dataSource[1] = nativeArticle.components.toMutableList()
            nativeArticle.addDataSetListener(this)
        } else {
            dataSource[1] = nativeArticle.components.toMutableList()
            nativeArticle.addDataSetListener(this)
        }
    }

    /**
     * Reads the article passed to the constructor, not one given later to setNativeArticle. The
     * list swap and the notify are posted to the main looper so they run together on the UI
     * thread. Only the middle group is replaced.
     */
    override fun onDataSetChange() {
        this.nativeArticle?.let {
            Handler(Looper.getMainLooper()).post {
                this.dataSource[1] = it.components.toMutableList()
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * For example, 1 tooltip, 10 components and 1 next/prev row give 12.
     */
    override fun getItemCount(): Int {
        return dataSource.flatten().size
    }

    /**
     * Besides returning the type, this starts the object relation request. That happens only for
     * articles with more than one component or a VideoModel content model.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataSource.flatten()[position]
        val model = nativeArticle?.contentModel

        if (!hasRequestedObjectRelation && (dataSource[1].size > 1 || model is VideoModel)) {
            // True once position is within the last four rows. With 12 rows, positions 8 to 11
            // trigger it.
            if (dataSource.flatten().size - 4 <= position) {
                hasRequestedObjectRelation = true
                (model as? ObjectRelatable)?.let { model ->
                    // Fall back to the US locale when none is stored
                    model.getObjectRelation(SharedPreferencesManager.getString(SharedPreferencesManager.Key.LOCALE_SETTING) ?: "us")?.successUi {
                        // The insert is posted to the main thread because successUi callbacks and
                        // RecyclerView updates must not interleave with a layout pass. The model
                        // goes to the front of the footer, so its flat index equals the header
                        // count plus the component count, for example 1 + 10 = 11.
                        Handler(Looper.getMainLooper()).post {
                            val objectRelationModel =  NativeArticleObjectRelation(it)
                            dataSource[2].add(0, objectRelationModel)
                            notifyItemInserted(dataSource.flatten().indexOf(objectRelationModel))
                        }
                    }
                }
            }
        }
        // Any item that isn't a NativeArticleComponent reports 0, which reaches the else branch of
        // onCreateViewHolder.
        return (item as? NativeArticleComponent)?.viewType ?: 0
    }

    // Maximum of previously created view holder position
    private var maxComponentPositionCreated = 0

    /**
     * Null when there is no article or it has no components. Otherwise it is the share of rows
     * reached so far, counting header and footer rows. A furthest bound row of 5 out of 12 gives
     * (5 + 1) / 12 = 0.5. Because the getter recomputes the value each time, assigned values are
     * never returned.
     */
    var maxProgress: Float? = null
        get() = nativeArticle
                ?.takeIf { it.components.size >= 1 }
                ?.let { (maxComponentPositionCreated.toFloat() + 1) / dataSource.flatten().size }

    /**
     * Only NativeArticleComponent items are populated, so other holders keep their inflated state.
     */
    override fun onBindViewHolder(holder: NativeArticleComponentView, position: Int) {
        (dataSource.flatten()[position] as? NativeArticleComponent)?.let { holder.populate(it) }
        // Update max component
        if (position > maxComponentPositionCreated) {
            // Positions only ever grow here. Scrolling back up or inserting rows never lowers the
            // recorded maximum.
            maxComponentPositionCreated = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeArticleComponentView {
        // The branches are checked top to bottom. If AdCell.viewType ever equals an earlier
        // constant, the earlier branch wins.
        val componentView: NativeArticleComponentView = when (viewType) {
            INTRODUCTION_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_introduction, parent, false)
                NativeArticleIntroductionView(view)
            }
            ACCENT_DIVIDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_accent_divider, parent, false)
                NativeArticleAccentDividerView(view)
            }
            SUB_HEADER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_sub_header, parent, false)
                NativeArticleSubHeaderView(view)
            }
            HTML_IMAGE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_html_image, parent, false)
                NativeArticleHtmlImageView(view)
            }
            PARAGRAPH_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_paragraph, parent, false)
                NativeArticleParagraphView(view)
            }
            OBJECT_RANKING_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_object_ranking, parent, false)
                NativeArticleObjectRankingView(view)
            }
            // Video embeds and YouTube items share one layout and holder class.
            VIDEO_EMBED_TYPE, YOUTUBE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_video_embed, parent, false)
                NativeArticleVideoEmbedView(view)
            }
            // Playlists also reuse the video embed layout and holder.
            PLAYLIST_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_video_embed, parent, false)
                NativeArticleVideoEmbedView(view)
            }
            QUOTE_BOX_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_quote_box, parent, false)
                NativeArticleQuoteBoxView(view)
            }
            RECIRCULATION_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_recirculation, parent, false)
                NativeArticleRecircView(view)
            }
            IMAGE_GALLERY_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_image_gallery, parent, false)
                NativeArticleImageGalleryView(view)
            }
            VERDICT_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_verdict, parent, false)
                NativeArticleVerdictView(view)
            }
            OBJECT_RELATION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_object_relation, parent, false)
                NativeArticleObjectRelationView(view)
            }
            REVIEW_BREAKDOWN_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_review_breakdown, parent, false)
                NativeArticleReviewBreakdownView(view)
            }
            ADVERTISEMENT_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_advertisement, parent, false)
                NativeArticleAdvertisementView(view)
            }
            NEXT_PREV_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_next_prev, parent, false)
                // Receives the pagingDelegate as it is when the holder is created. A later change
                // reaches only holders created after it.
                NativeArticleNextPrevView(view, pagingDelegate)
            }
            SWIPE_TOOLTIP_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_swipe_tooltip, parent, false)
                SwipeTooltipCell(view)
            }
            AdCell.viewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ad, parent, false)
                AdCell.NAComponentView(view)
            }
            WEBVIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_webview, parent, false)
                NativeArticleWebViewView(view)
            }
            PAGEBREAK_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_hidden_cell, parent, false)
                NativeArticleHiddenView(view)
            }
            COMMERCE_DISCLOSURE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_commerce_disclosure, parent, false)
                NativeArticleCommerceDisclosureView(view)
            }
            else -> {
                // Unknown types, including the 0 from non-components, fall back to a paragraph
                // view.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_article_paragraph, parent, false)
                NativeArticleParagraphView(view)
            }
        }

        // The item is looked up when the click happens, using the current adapter position, so
        // rows inserted after creation resolve correctly.
        componentView.itemView.setOnClickListener {
            // Clicks while the holder is being removed or its position is pending report
            // NO_POSITION and are ignored.
            if (componentView.adapterPosition != RecyclerView.NO_POSITION) {
                this.delegate?.onItemSelected(dataSource.flatten()[componentView.adapterPosition], componentView)
            }
        }
        return componentView
    }

    companion object {
        /**
         * Each value must be unique across these types and AdCell.viewType, because
         * onCreateViewHolder decides the holder by equality alone.
         */
        val INTRODUCTION_TYPE = 2
        val ACCENT_DIVIDER_TYPE = 3
        val SUB_HEADER_TYPE = 4
        val HTML_IMAGE_TYPE = 5
        val PARAGRAPH_TYPE = 6
        val OBJECT_RANKING_TYPE = 7
        val VIDEO_EMBED_TYPE = 8
        val QUOTE_BOX_TYPE = 9
        val RECIRCULATION_TYPE = 10
        val IMAGE_GALLERY_TYPE = 11
        val VERDICT_TYPE = 12
        val OBJECT_RELATION = 13
        val REVIEW_BREAKDOWN_TYPE = 15
        val COMMENT_BUTTON_TYPE = 16
        val ADVERTISEMENT_TYPE = 19
        val NEXT_PREV_TYPE = 101010101
        val SWIPE_TOOLTIP_TYPE = 5546645
        val YOUTUBE_TYPE = 7086842
        val PLAYLIST_TYPE = 2214
        val WEBVIEW_TYPE = 44123
        val PAGEBREAK_TYPE = 5840222
        val COMMERCE_DISCLOSURE_TYPE = 8808
    }
}
