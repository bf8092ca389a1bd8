/*
 * Shows the clear-text button only while the search field holds text, finding it by id in the
 * given feed view after every edit.
 */
package com.mobile.ign.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.mobile.ign.R
import com.mobile.ign.feed.FeedView

class ClearButtonTextWatcher(val feedView: FeedView) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        // Empty text hides the button with GONE, so it takes no layout space, and any character
        // shows it again.
        feedView.findViewById<TextView>(R.id.clearTextView).visibility = if (s.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
