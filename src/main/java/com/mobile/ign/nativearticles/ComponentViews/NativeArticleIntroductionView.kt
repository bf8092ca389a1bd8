/*
 * Binds a native article's introduction component to a list row: headline, lead image, author and
 * date byline, review platform line and subheadline. The constructor sets fonts once and attaches
 * tap handlers for the image overlay and the share button. Both handlers read the contentModel
 * field, which only populate assigns. A video model plays inline directly, while an article first
 * fetches its linked watch-read video asynchronously. populate can also schedule that video to
 * autoplay after the row's first layout.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.R
import com.mobile.ign.FontHelper
import com.mobile.ign.IgnContentModel
import com.mobile.ign.fromHtml
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleIntroduction
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.platformNames
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.runOnMainThreadAfterDelay
import com.mobile.ign.video.VideoManager
import com.squareup.picasso.Picasso
import nl.komponents.kovenant.then
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class NativeArticleIntroductionView(itemView: View) : NativeArticleComponentView(itemView) {

    /**
     * Stays null until populate assigns it, so taps that come earlier do nothing.
     */
    var contentModel: IgnContentModel? = null

    init {
        itemView.findViewById<TextView>(R.id.reviewPlatformTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.headlineTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        itemView.findViewById<TextView>(R.id.authorTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.subheadlineTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        itemView.findViewById<View>(R.id.imageGradient).setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View) {
                // Video content plays right away; article content must first resolve its
                // watch-read video before playback can start.
                if (contentModel is VideoModel) {
                    VideoManager.goToInlineAndPlay(contentModel as VideoModel, itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView))
                } else if (contentModel is ArticleModel) {
                    (contentModel as ArticleModel).getWatchRead().then { video ->
                        Handler(Looper.getMainLooper()).post {
                            // The promise callback may run off the main thread, so playback is
                            // posted to the main looper before it touches views.
                            VideoManager.goToInlineAndPlay(video, itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView))
                        }
                    }
                }
            }
        })

        itemView.findViewById<LinearLayout>(R.id.shareHitbox).setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View) {
                // Copying the mutable property to a local lets the null check smart-cast it.
                val content = contentModel
                if (content != null) {
                    val url = content.contentUrlString
                    val title = content.displayContentTitle
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                    // Only the URL is sent as text; the title appears only in the chooser heading,
                    // e.g. "Share: Some Title".
                    ContextCompat.startActivity(itemView.context, Intent.createChooser(shareIntent, "Share: " + title), null)
                }
            }
        })
    }

    override fun populate(component: NativeArticleComponent) {
        // A wrong component type or a missing content model returns early and leaves whatever the
        // recycled views showed before.
        var model = component as? NativeArticleIntroduction ?: return
        var contentModel = model.contentModel ?: return
        this.contentModel = contentModel

        itemView.findViewById<TextView>(R.id.headlineTextView).text = model.headline.fromHtml

        model.image?.let { image ->
            val url = image.urlForSize(ImageModel.ImageSize.W480)
            // An empty URL skips loading, so the ImageView keeps its previous image.
            if (url.isNotEmpty()) {
                Picasso.get().load(url).into(itemView.findViewById<ImageView>(R.id.imageView))
            }
        }

        var authorString = ""
        model.authors?.let { authors ->
            val builder = StringBuilder()
            builder.append("BY ")
            // Each author is followed by " & ", and dropLast(3) trims the last one: ["Ann", "Bo"]
            // gives "BY Ann & Bo & ", then "BY ANN & BO". An empty list leaves "BY ", which trims
            // to "".
            for (author in authors) {
                builder.append(author)
                builder.append(" & ")
            }
            authorString = builder.toString()
            authorString = authorString.dropLast(3).toUpperCase()
        }

        // The byline is red and ends with a space, and the date is appended in dark gray. fromHtml
        // turns the markup into styled text.
        var htmlAuthorString = "<font color=#bf1313>$authorString</font> "
        model.publishedDate?.let { publishedDate ->
            val formatter: DateTimeFormatter = if (publishedDate.toLocalDate() == LocalDate()) {
                DateTimeFormat.forPattern("h:mm a")
            } else {
                DateTimeFormat.forPattern("d. MMM. yyyy h:mm a")
            }
            htmlAuthorString += "<font color=#252627>${formatter.print(publishedDate).toUpperCase()}</font>"
        }

        itemView.findViewById<TextView>(R.id.authorTextView).text = htmlAuthorString.fromHtml
        // The overlay and the play icon both follow hasVideo, so a hidden overlay also removes the
        // tap target.
        itemView.findViewById<View>(R.id.imageGradient).visibility = if (model.hasVideo) View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.videoPlayImageView).visibility = if (model.hasVideo) View.VISIBLE else View.GONE

        contentModel.let { model ->
            if (model is ArticleModel) {
                if (model.hasWatchRead && model.autoplayWatchReadVideo) {
                    // Waiting for the layout pass delays autoplay until the row has been laid out.
                    // The listener removes itself, so each registration fires once, but every
                    // populate call with autoplay enabled adds a new listener.
                    itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            model.getWatchRead().then { video ->
                                runOnMainThreadAfterDelay(500L) {
                                    VideoManager.goToInlineAndPlay(video, itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView))
                                }
                            }
                        }
                    })
                }

                val platforms = model.tags.platformNames()
                val reviewPlatformTextView = itemView.findViewById<TextView>(R.id.reviewPlatformTextView)

                if (model.isReview() && platforms.isNotEmpty()) {
                    // The first platform chooses the preposition, ignoring case: ["PC", "Xbox"]
                    // gives "REVIEWED ON PC, XBOX", while a leading "Theater" gives "REVIEWED IN".
                    val verb = if (platforms.first().equals("THEATER", true)) "REVIEWED IN" else "REVIEWED ON"
                    reviewPlatformTextView.text = "$verb ${platforms.joinToString(", ").toUpperCase()}"

                    reviewPlatformTextView.visibility = View.VISIBLE
                } else {
                    // Non-reviews and reviews without platform tags hide the line. Non-article
                    // content leaves its visibility unchanged.
                    reviewPlatformTextView.visibility = View.GONE
                }
            }
        }

        // A null subheadline clears the text instead of keeping the previous row's value.
        itemView.findViewById<TextView>(R.id.subheadlineTextView).text = model.subHeadline ?: ""
    }

}
