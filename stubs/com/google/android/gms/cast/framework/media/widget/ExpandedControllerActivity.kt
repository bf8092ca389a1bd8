// Stand-in for play-services-cast-framework's ExpandedControllerActivity: the served one reaches into the
// served CastContext, sessions and RemoteMediaClient, which the stand-ins replace (no Play services or
// receiver device here). An AppCompat Activity whose toolbar shows the current item's title and the
// options menu, with the item's image and a play / pause button below; it follows the stand-in
// RemoteMediaClient's status.
package com.google.android.gms.cast.framework.media.widget

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.net.URL
import kotlin.concurrent.thread

open class ExpandedControllerActivity : AppCompatActivity() {
    private val remoteMediaClient by lazy { CastContext.getSharedInstance(this).sessionManager.currentCastSession?.remoteMediaClient }
    private lateinit var image: ImageView
    private lateinit var playPause: Button
    private var imageUrl: Uri? = null
    private val callback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() = showStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        image = ImageView(this)
        playPause = Button(this)
        playPause.setOnClickListener { remoteMediaClient?.togglePlayback() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(playPause)
        })
        setSupportActionBar(toolbar)
        remoteMediaClient?.registerCallback(callback)
        showStatus()
    }

    override fun onDestroy() {
        remoteMediaClient?.unregisterCallback(callback)
        super.onDestroy()
    }

    private fun showStatus() {
        val metadata = remoteMediaClient?.currentItem?.media?.metadata
        supportActionBar!!.title = metadata?.getString(MediaMetadata.KEY_TITLE)
        playPause.text = if (remoteMediaClient?.isPlaying == true) "Pause" else "Play"
        val url = metadata?.images?.firstOrNull()?.url
        if (url == imageUrl) return
        imageUrl = url
        image.setImageBitmap(null)
        if (url != null) thread(isDaemon = true) {
            val bitmap = runCatching { URL(url.toString()).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            runOnUiThread { if (url == imageUrl) image.setImageBitmap(bitmap) }
        }
    }
}
