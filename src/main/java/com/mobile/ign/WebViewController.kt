/*
 * Hosts one WebView that shows a page given by its original URL, first loading an IGN-converted
 * form of it and falling back to the original URL if that load gets an HTTP error. The
 * WebViewClient routes every link. A sign-in link on the comments page opens settings, iosnext
 * links open the native image gallery or video player, wiki and ign.com links stay in the WebView
 * in converted form, and other links go to an outside app. Page start and finish drive the
 * progress bar and post UPDATE_TOP_NAV, so the top bar shows or hides its save button.
 * onCreateView must set originalUrl and initialUrlToLoad before setupWebView runs, because setup
 * loads one of them and the callbacks compare against both.
 */
package com.mobile.ign

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.imagegallery.ImageGalleryController
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.VideoManager

import java.net.URLDecoder

import org.json.JSONObject

class WebViewController(args: Bundle) : IgnController(args) {

    companion object {
        /**
         * Bundle key under which the constructor stores the URL string; onCreateView reads it
         * back.
         */
        val KEY_ORIGINAL_URL = "KEY_ORIGINAL_URL"
    }

    override val topNavDelegate = object: IgnCoordinatorView.TopNavigationDelegate {
        // Back first walks the WebView's own history and hands off to the parent controller only
        // when there is no earlier page.
        override fun leftNavPressed() {
            val webView = view?.findViewById<android.webkit.WebView>(R.id.webView)

            if (webView?.canGoBack() == true) {
                webView.goBack()
            } else {
                parentController?.handleBack()
            }
        }

        // Toggles the saved state of the current page. It reads the stored flag, writes its
        // negation along with the page title, then posts the new value to the top bar. Nothing
        // happens unless both the URL and the title are non-empty.
        override fun rightNavPressed() {
            val webView = view?.findViewById<android.webkit.WebView>(R.id.webView)
            val url = webView?.url
            val title = webView?.title

            if (url?.isNotEmpty() == true && title?.isNotEmpty() == true) {
                val uri = Uri.parse(url)

                if (uri != null) {
                    val prevIsSaved = ContentHistoryManager.isWikiSaved(uri)
                    ContentHistoryManager.setWikiSaved(uri, title, !prevIsSaved)

                    val intent = Intent()
                    intent.putExtra(IgnCoordinatorView.KEY_IS_SAVED, !prevIsSaved)
                    NotificationHelper.post(NotificationHelper.Name.UPDATE_TOP_NAV, intent)
                }
            }
        }
    }

    override val navType = IgnCoordinatorView.ViewType.WEBVIEW

    /**
     * Both are lateinit and set only in onCreateView, and the client callbacks read them, so no
     * callback may run before the view is created.
     */
    lateinit var initialUrlToLoad: Uri
    lateinit var originalUrl: Uri

    // Make sure to call this after the webview exists!
    private fun setupWebView(v: View) {
        // JavaScript and DOM storage are enabled, and the mixed-content compatibility mode lets an
        // https page load some http resources.
        v.findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        v.findViewById<WebView>(R.id.webView).webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Forwards to the string overload, so both callback forms share one routing path.
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            // Checks run in order and the first match wins. Returning true stops the WebView from
            // loading the URL itself. Every branch reached after a successful parse returns true,
            // so false comes back only when parsing yields null.
            override fun shouldOverrideUrlLoading(view: WebView, stringUrl: String): Boolean {
                if (Uri.parse(stringUrl) != null) {
                    val url = view.url

                    // If someone clicks sign in on the comments page, send them to settings
                    if (url.contains(".ign.com/comments") && stringUrl.contains("s.ign.com/signin")) {
                        NotificationHelper.post(NotificationHelper.Name.OPEN_SETTINGS)
                        return true
                    }

                    val uri = Uri.parse(stringUrl)

                    // Handle our custom urls
                    if (uri?.scheme == "iosnext") {
                        handleIOSNextLink(uri)
                        return true
                    }


                    // Check if this is an IGN wiki page
                    if (uri != null && uri.isWikiUrl) {

                        // Load the IGN version of the wiki page
                        view.loadUrl(uri.convertToIGN().toString())
                        return true
                    }

                    // When ignHandleOpen is true the link counts as handled and the current page
                    // stays.
                    val ignHandledUrl = uri != null && uri.ignHandleOpen

                    if (ignHandledUrl) {
                        return true
                    } else {
                        if (uri!!.host?.contains("ign.com") == true) {
                            view.loadUrl(uri.convertToIGN().toString())
                            return true
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                ContextCompat.startActivity(view.context, intent, null)
                            } catch (e: ActivityNotFoundException) {
                                // No installed app handles this link; stay on the current page.
                            }
                            return true
                        }
                    }
                }

                return false
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)

                // Responses below 400 are ignored, so only client and server errors lead to
                // action.
                if (errorResponse.statusCode < 400) return

                // When the original URL fails, it is reported, since nothing is left to try. When
                // the converted URL fails, the original is loaded once instead. If both URLs are
                // equal, the first branch matches and no fallback load happens.
                if (request.url.toString() == originalUrl.toString()) {
                    IgnError("Webview load failed", "${request.url}")
                } else if (request.url.toString() == initialUrlToLoad.toString()) {
                    view.loadUrl(originalUrl.toString()) // Fall back to the original URL when the converted IGN URL fails
                }
            }

            override fun onPageFinished(webView: android.webkit.WebView, url: String) {

                if (url == originalUrl.toString()) {
                    // Clearing history once the original URL finishes drops earlier entries, such
                    // as a failed converted page, so Back does not return to them.
                    webView.clearHistory()
                }

                view?.findViewById<ProgressBar>(R.id.progressBar)?.apply {
                    // Fades the bar out over 200 ms instead of hiding it at once.
                    animate().alpha(0f).duration = 200
                    animate().start()
                }


                // Only wiki pages go on to be recorded in history.
                val uriUrl = Uri.parse(url) ?: return


                // Check if we need to do anything with the page
                if (!uriUrl.isWikiUrl) return


                // Record the page in the history with its cleaned-up title
                val title = webView.title

                if (!title.isNullOrEmpty()) {
                    // For example, "Zelda Guide - IGN" becomes "Zelda Guide"; the second replace
                    // handles the suffix when there is no space before the dash.
                    val cleanedTitle = title.replace(" - IGN", "").replace("- IGN", "")

                    ContentHistoryManager.read(uriUrl, cleanedTitle)
                }
            }

            override fun onPageStarted(webView: android.webkit.WebView, url: String, favicon: Bitmap?) {
                // Resets the bar to zero and makes it visible at once, with no fade-in.
                view?.findViewById<ProgressBar>(R.id.progressBar)?.setProgress(0)
                view?.findViewById<ProgressBar>(R.id.progressBar)?.apply {
                    animate().alpha(1f).duration = 0
                    animate().start()
                }

                val intent = Intent()
                val uriUrl = Uri.parse(url)

                // Wiki pages show the right image together with their saved state, and every other
                // page hides it, so the top bar follows each navigation.
                if (uriUrl != null && uriUrl.isWikiUrl) {
                    val isAlreadySaved = ContentHistoryManager.isWikiSaved(uriUrl)

                    intent.putExtra(IgnCoordinatorView.KEY_SHOW_RIGHT_IMAGE, IgnCoordinatorView.VALUE_SHOW_RIGHT_IMAGE)
                    intent.putExtra(IgnCoordinatorView.KEY_IS_SAVED, isAlreadySaved)
                } else {
                    intent.putExtra(IgnCoordinatorView.KEY_SHOW_RIGHT_IMAGE, IgnCoordinatorView.VALUE_HIDE_RIGHT_IMAGE)
                }

                NotificationHelper.post(NotificationHelper.Name.UPDATE_TOP_NAV, intent)
            }
        }

        v.findViewById<WebView>(R.id.webView).webChromeClient = object: WebChromeClient() {

            // Keeps the running animation so that a newer progress value cancels it and restarts
            // from the bar's current progress.
            var currentAnim: ObjectAnimator? = null

            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                view?.findViewById<ProgressBar>(R.id.progressBar)?.let {
                    currentAnim?.cancel()

                    // newProgress runs from 0 to 100 and is scaled by 100, so a value of 50
                    // animates the bar toward 5000 over 500 ms.
                    currentAnim = ObjectAnimator.ofInt(it, "progress", it.progress, newProgress*100)
                    currentAnim?.duration = 500
                    currentAnim?.interpolator = DecelerateInterpolator()
                    currentAnim?.start()
                }
            }
        }

        // Loads only after both clients are attached, so the first load already triggers their
        // callbacks.
        v.findViewById<WebView>(R.id.webView).loadUrl(initialUrlToLoad.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        originalUrl = Uri.parse(args.getString(KEY_ORIGINAL_URL))
        // The converted URL is tried first; onReceivedHttpError falls back to originalUrl.
        initialUrlToLoad = originalUrl.convertToIGN()

        val view = inflater.inflate(R.layout.view_web, container, false)

        setupWebView(view)

        // Return the view
        return view
    }

    /**
     * Packs the URL string into a Bundle under KEY_ORIGINAL_URL for the primary constructor.
     */
    constructor(uri: String) : this (BundleBuilder(Bundle()).putString(KEY_ORIGINAL_URL, uri).build())

    // Handles the app's custom iosnext links for article images and videos
    private fun handleIOSNextLink(uri: Uri) {
        // The query of the iosnext link is parsed as a JSON object, and the host chooses the
        // action. currentIndex defaults to 0.
        val urlInfo = uri.query
        val urlHost = uri.host

        val info = JSONObject(urlInfo)
        val index = info.optInt("currentIndex", 0)

        when(urlHost) {
            "images" -> {
                val images = info.optJSONArray("articleImages") ?: return

                val imageModels = arrayListOf<ImageModel>()
                for (i in 0 until images.length()) {
                    val imgObj = images.optJSONObject(i)
                    if (imgObj != null) {
                        val urlString = imgObj.optString("url")

                        // Each image's URL fills both of the first two fields. Array entries that
                        // are not objects are skipped.
                        imageModels.add(ImageModel(urlString, urlString, null, null))
                    }
                }

                // The collection count is the number of images actually parsed.
                val imageCollection = com.mobile.ign.tesseract.ImageCollection(imageModels, imageModels.size)

                val intent = Intent()
                intent.putExtra(ImageGalleryController.KEY_START_INDEX, index)
                intent.putExtra(ImageGalleryController.KEY_IMAGE_COLLECTION, imageCollection)

                NotificationHelper.post(NotificationHelper.Name.OPEN_IMAGE_GALLERY, intent)
            }

            "videos" -> {
                val videos = info.optJSONArray("articleVideos") ?: return

                // The index selects one video; if it is out of range or not an object, the method
                // returns silently.
                val optionVideo = videos.optJSONObject(index) ?: return
                val slug = optionVideo.optString("videoSlug")

                // Fetches the video by slug and, on success, opens the theatre and plays it. The
                // progress alert is tied to this promise and is shown only while the view has a
                // context.
                val promise = VideoModel.getVideoBySlug(slug).success { video ->
                    VideoManager.goToTheatreAndPlay(video)
                }

                view?.context?.let {
                    showProgressAlert(it, promise)
                }
            }

            else -> {
                // Any other host is reported together with the current page URL, using an empty
                // string when there is no WebView.
                val url = view?.findViewById<WebView>(R.id.webView)?.url ?: ""

                IgnError("Unrecognized native url", "$uri - $url")
            }
        }
    }
}
