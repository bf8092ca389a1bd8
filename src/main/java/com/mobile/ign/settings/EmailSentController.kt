/*
 * Inflates a fixed confirmation view and sets the black font on its title and the regular font on
 * its message; it keeps no state and sets no handlers.
 */
package com.mobile.ign.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluelinelabs.conductor.Controller
import com.mobile.ign.FontHelper
import com.mobile.ign.FontHelper.Font.ARSMAQUETTE_BLACK
import com.mobile.ign.FontHelper.Font.ARSMAQUETTE_REG
import com.mobile.ign.R

import kotlinx.android.synthetic.main.view_email_sent.view.messageTextView
import kotlinx.android.synthetic.main.view_email_sent.view.titleTextView

class EmailSentController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Inflating with attachToRoot false returns the view unattached, so the container can add
        // it itself.
        val view = inflater.inflate(R.layout.view_email_sent, container, false)

        val titleTextView = view.titleTextView
        titleTextView.typeface = FontHelper.get(ARSMAQUETTE_BLACK)

        val messageTextView = view.messageTextView
        messageTextView.typeface = FontHelper.get(ARSMAQUETTE_REG)

        return view
    }
}
