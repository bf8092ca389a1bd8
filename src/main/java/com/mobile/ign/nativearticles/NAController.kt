/*
 * Shows one native article as a RecyclerView list inside a Conductor controller and reacts to taps
 * on its components. The article and a paging delegate travel in the args Bundle as Serializable
 * values, so both constructors must use the same keys. onCreateView inflates the layout, and
 * setupRecycler attaches an adapter, a video offscreen listener and a one-shot scroll listener.
 * onItemSelected, called through NAAdapter.Delegate, opens a gallery, a web page, YouTube or
 * inline video, depending on the component type. storeProgress saves the adapter's maxProgress
 * only after that listener has seen a downward scroll and while the view exists.
 */
package com.mobile.ign.nativearticles

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bluelinelabs.conductor.Controller
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.BundleBuilder
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.imagegallery.ImageGalleryController
import com.mobile.ign.ignHandleOpen
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleHtmlImage
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRanking
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRelation
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePlaylist
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleVideoEmbed
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleYouTubeModel
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageCollection
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.WeakGetSet
import com.mobile.ign.video.VideoManager
import java.io.Serializable

class NAController(args: Bundle): Controller(args), Serializable, NAAdapter.Delegate {
    companion object {
        val KEY_NATIVE_ARTICLE = "KEY_NATIVE_ARTICLE"
        val KEY_ADAPTER_PAGING_DELEGATE = "KEY_ADAPTER_PAGING_DELEGATE"
    }

    /**
     * Packs the article and delegate into the Bundle under the companion keys, so the primary
     * constructor can read them back.
     */
    constructor(na: NativeArticle, adapterPagingDelegate: NAAdapter.PagingDelegate) : this(BundleBuilder(Bundle())
            .putSerializable(KEY_NATIVE_ARTICLE, na)
            .putSerializable(KEY_ADAPTER_PAGING_DELEGATE, adapterPagingDelegate)
            .build())

    var adapterPagingDelegate: NAAdapter.PagingDelegate? by WeakGetSet<NAAdapter.PagingDelegate>(null)

    /**
     * Null when the key is absent or holds another type; every later use guards against that.
     */
    val nativeArticle: NativeArticle? = args.getSerializable(KEY_NATIVE_ARTICLE) as? NativeArticle

    init {
        // Kotlin runs initializers in textual order, so this runs before the adapter property
        // below is built and the adapter receives the delegate.
        adapterPagingDelegate = args.getSerializable(KEY_ADAPTER_PAGING_DELEGATE) as? NAAdapter.PagingDelegate
    }

    val adapter: NAAdapter = NAAdapter(nativeArticle, this, adapterPagingDelegate)

    private fun setupRecycler(view: View) {
        // With no article, no adapter is attached and the list stays empty.
        nativeArticle?.let {
            view.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).adapter = NAAdapter(it, this, adapterPagingDelegate)
        }

        view.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).addOnScrollListener(VideoManager.videoScrollOffscreenListener)

        view.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolling (positive dy) counts as reading.
                if (dy <= 0) return

                hasScrolled = true

                // The listener removes itself after the first downward scroll, so hasScrolled is
                // set once per created view.
                view.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).removeOnScrollListener(this)

                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_native_article, container, false)

        setupRecycler(view)
        return view
    }

    override fun onItemSelected(item: Any, viewHolder: RecyclerView.ViewHolder) {
        if (item is NativeArticleHtmlImage) {
            nativeArticle ?: return

            // Every image component in the article becomes one gallery page, and images that are
            // null are dropped.
            val images = nativeArticle.components.filterIsInstance<NativeArticleHtmlImage>().mapNotNull { it.image }
            val collection = ImageCollection(images.toMutableList(), images.size)
            val extras = Intent()
            // If the tapped image is the third in the list, the gallery opens at index 2; with no
            // match (-1), no start index is sent.
            val index = images.indexOf(item.image)
            if (index >= 0) {
                extras.putExtra(ImageGalleryController.KEY_START_INDEX, index)
            }
            extras.putExtra(ImageGalleryController.KEY_IMAGE_COLLECTION, collection)
            NotificationHelper.post(NotificationHelper.Name.OPEN_IMAGE_GALLERY, extras)
        } else if (item is NativeArticleObjectRanking) {
            (item.reviewUrl ?: item.objectUrl)?.let { Uri.parse(it) }?.apply {
                if (!ignHandleOpen) {
                    NavigationController.requestOpenWebview(this.toString())
                }
            }
        } else if (item is NativeArticleObjectRelation) {
            Uri.parse(item.releaseModel.objectPageUrl)?.apply {
                if (!ignHandleOpen) {
                    NavigationController.requestOpenWebview(this.toString())
                }
            }
        } else if (item is NativeArticleYouTubeModel) {
            val id = item.clipId ?: return
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id))
            val webintent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id))

            // The YouTube app scheme is tried first; if no activity handles it, the same clip
            // opens by its web URL.
            try {
                startActivity(intent)
            }
            catch(ex: ActivityNotFoundException) {
                startActivity(webintent)
            }
        } else if (item is NativeArticleVideoEmbed) {

            val video = item.video ?: return

            VideoManager.goToInlineAndPlay(video, viewHolder.itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView))
        } else if (item is NativeArticlePlaylist) {
            // With three videos, the first plays inline and the other two are queued; an empty
            // playlist does nothing.
            val videos = item.playlist?.videos?.toMutableList() ?: return

            if (!videos.isEmpty()) {
                val vid = videos.removeAt(0)
                VideoManager.goToInlineAndPlay(vid, viewHolder.itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView), queueVideos = videos)
            }
        }
    }

    private var hasScrolled = false
    fun storeProgress() {
        // Without a downward scroll or a live view, progress is left unchanged.
        if (!hasScrolled) return
        if (view == null) return

        val article = nativeArticle?.contentModel as? ArticleModel

        if (article != null) {
            // Reads the adapter attached in setupRecycler, since only that one has tracked
            // scrolling.
            val adapter = view!!.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).adapter
            if (adapter is NAAdapter) {
                adapter.maxProgress?.let {
                    article.progress = it
                    // A progress of 1 or more is reported as a completed article before the read
                    // is recorded in history.
                    if (it >= 1) {
                        AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_ARTICLE_COMPLETE)
                    }
                    ContentHistoryManager.read(article, it)
                }
            }
        }
    }
}
