// Stand-in for play-services-cast-framework's MiniControllerFragment: the served one reaches into the
// served CastContext, sessions and RemoteMediaClient, which the stand-ins replace (no Play services or
// receiver device here). The current cast session's item: its title and a play / pause button, following
// the stand-in RemoteMediaClient's status; hidden while nothing is cast.
package com.google.android.gms.cast.framework.media.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

open class MiniControllerFragment : Fragment() {
    private val castContext by lazy { CastContext.getSharedInstance(requireContext()) }
    private var remoteMediaClient: RemoteMediaClient? = null
    private lateinit var title: TextView
    private lateinit var playPause: Button
    private val callback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() = showStatus()
    }
    private val castStateListener = CastStateListener { followSession() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        title = TextView(inflater.context)
        playPause = Button(inflater.context)
        playPause.setOnClickListener { remoteMediaClient?.togglePlayback() }
        return LinearLayout(inflater.context).apply {
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(playPause)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        castContext.addCastStateListener(castStateListener)
        followSession()
    }

    override fun onDestroyView() {
        castContext.removeCastStateListener(castStateListener)
        remoteMediaClient?.unregisterCallback(callback)
        super.onDestroyView()
    }

    /** The session's media channel changes as a session starts or ends. */
    private fun followSession() {
        remoteMediaClient?.unregisterCallback(callback)
        remoteMediaClient = castContext.sessionManager.currentCastSession?.remoteMediaClient
        remoteMediaClient?.registerCallback(callback)
        showStatus()
    }

    private fun showStatus() {
        val item = remoteMediaClient?.currentItem
        view?.visibility = if (item == null) View.GONE else View.VISIBLE
        title.text = item?.media?.metadata?.getString(MediaMetadata.KEY_TITLE)
        playPause.text = if (remoteMediaClient?.isPlaying == true) "Pause" else "Play"
    }
}
