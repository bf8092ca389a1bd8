/*
 * Shows the settings list using the parent's adapter on a black background. onCreateView inflates
 * the shared settings layout, sets the background color and then configures the RecyclerView.
 */
package com.mobile.ign.video

import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.R
import com.mobile.ign.dp
import com.mobile.ign.settings.SettingsController

class VideoSettingsController : SettingsController() {

    private fun setupRecyclerView(v: View) {
        v.findViewById<RecyclerView>(R.id.settingsRecyclerView).apply {
            layoutManager = LinearLayoutManagerFixed(v.context)
            // Tells RecyclerView its own size does not depend on adapter contents, so item changes
            // need not trigger a full relayout.
            setHasFixedSize(true)
            adapter = SettingsController.SettingsAdapter(v.context, true)
            setPadding(0, 20.dp, 0, 0)
            // With 20dp of top padding and clipping off, rows scroll through the padded gap
            // instead of being cut at its edge.
            clipToPadding = false
            requestLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v: View = inflater.inflate(R.layout.view_settings, container, false)

        v.setBackgroundColor(ResourcesCompat.getColor(v.context.resources, R.color.ignBlack, null))

        setupRecyclerView(v)

        return v
    }
}
