/*
 * A LinearLayout that inflates the content_buttons layout into itself as its children when
 * constructed.
 */
package com.mobile.ign

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

class ContentButtonsView(context: Context): LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.content_buttons, this)
    }

}
