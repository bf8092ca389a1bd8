/*
 * Draws HTML unordered lists when Html parses markup with this handler: list open and close tags
 * wrap the list text in an indenting span, and each list item start adds a bullet. The first flag
 * is reset at every list opening, so no newline goes before a list's first bullet.
 */
package com.mobile.ign.nativearticles.utils

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.LeadingMarginSpan
import org.xml.sax.XMLReader

class ListTagHandler : Html.TagHandler {
    var parent: String? = null
    var first = true

    // Returns the most recent span of the given kind that is still marked as open.
    private fun <T> getLast(text: Editable, kind: Class<T>): T? {
        val objs = text.getSpans(0, text.length, kind)

        if (objs.isEmpty()) {
            return null
        } else {
            for (i in objs.size downTo 1) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK)
                    return objs[i - 1]
            }
            return null
        }
    }

    /**
     * On open, a zero-length marker span is placed at the end of the text. On close, the newest
     * still-marked span is removed and a fresh margin is set from its start to the current end,
     * indenting the first line by 20 and later lines by 49; no margin is set if no text was added.
     */
    fun addMargin(opening: Boolean, output: Editable) {
        val len = output.length
        val margin = LeadingMarginSpan.Standard(20, 49)

        if (opening) {
            output.setSpan(margin, len, len, Spannable.SPAN_MARK_MARK)
        } else {
            val obj = getLast(output, LeadingMarginSpan::class.java)
            val where = output.getSpanStart(obj)

            output.removeSpan(obj)

            if (where != len) {
                output.setSpan(margin, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("ul", ignoreCase=true) || tag == "ignul") {
            addMargin(opening, output)

            if (opening) {
                first = true
            }
        }
        if (opening && (tag.equals("li", ignoreCase=true) || tag.equals("ignli", ignoreCase=true))) {
            if (!first) {
                output.append("\n")
            }
            output.append("• ")
            first = false
        }
    }
}
