/*
 * Shows HTML text with linked web URLs, cut to a line limit and followed by a clickable read-more
 * label that expands it to the full text with a read-less label. setResizableText sets the limit,
 * renders the text and, if it overflows, calls modifyText, which builds the collapsed or expanded
 * version. addClickablePart attaches the toggle span, whose click flips isViewCollapsed and calls
 * modifyText again. isResizeButtonClicked lets performClick ignore a click that the span already
 * handled.
 */
package landaZo.core.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import java.util.concurrent.atomic.AtomicBoolean

import landaZo.core.R

class ResizableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var sourceText = ""
    private val collapsedLabel: String = context.getString(R.string.landazo_core_read_more)
    private val expandedLabel: String = context.getString(R.string.landazo_core_read_less)
    private var isViewCollapsed: Boolean = true
    /**
     * Extra characters cut from a collapsed line when the label does not fit, one more than the
     * longer label.
     */
    private val charsToReplace = maxOf(collapsedLabel.length, expandedLabel.length) + 1
    private var availableLines: Int = MAX_LINES_FOR_PRE_CONVERSATION

    private val resizeButtonTextColor = ContextCompat.getColor(context, R.color.landazo_core_dark_sky_blue)

    init {
        movementMethod = LinkMovementMethod.getInstance()
        maxLines = MAX_LINES_FOR_CONVERSATION
    }

    private fun getMaxLineWidth(): Float {
        var width = 0f
        // Only lines within maxLines are measured, so hidden lines do not widen the result.
        for (i in 0 until minOf(lineCount, maxLines)) {
            if (layout.getLineWidth(i) > width) {
                width = layout.getLineWidth(i)
            }
        }
        return width
    }

    private val isResizeButtonClicked: AtomicBoolean = AtomicBoolean(false)

    override fun performClick(): Boolean {
        // getAndSet consumes the flag, so only the click that follows a label tap is swallowed.
        return if (isResizeButtonClicked.getAndSet(false)) {
            true
        } else {
            super.performClick()
        }
    }

    fun setResizableText(inputText: String, isTextFromPreConv: Boolean) {
        // Pre-conversation text collapses after 4 lines and conversation text after 16.
        availableLines = if (isTextFromPreConv) MAX_LINES_FOR_PRE_CONVERSATION else MAX_LINES_FOR_CONVERSATION
        maxLines = availableLines
        setResizableText(inputText)
    }

    fun setResizableText(inputText: String, textMaxLines: Int) {
        availableLines = textMaxLines
        maxLines = textMaxLines
        setResizableText(inputText)
    }

    private fun setResizableText(inputText: String) {
        isResizeButtonClicked.set(false)
        // Raw newlines are turned into <br/> because HTML parsing would otherwise collapse them
        // into spaces.
        sourceText = inputText.replace("\n", "<br/>")
        val tempLines = sourceText
        isViewCollapsed = true

        // Wrap the parsed HTML in a Spannable so Linkify can add URL spans to it
        val newText = SpannableString(HtmlCompat.fromHtml(tempLines, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .apply {
                Linkify.addLinks(this, Linkify.WEB_URLS)
            }
        setText(newText, BufferType.SPANNABLE)

        // lineCount is 0 before the first layout, so the overflow check is posted to run after
        // layout.
        if (lineCount > 0) {
            if (lineCount <= availableLines) {
                return
            }
            modifyText(isViewCollapsed, availableLines)
        } else {
            post {
                if (lineCount <= availableLines) {
                    return@post
                }
                modifyText(isViewCollapsed, availableLines)
            }
        }
    }

    private fun modifyText(isCollapsed: Boolean, lines: Int) {
        val btnText = getResizeButtonLabel()
        val tempText: Spanned = if (isCollapsed) {
            val additionalChars: Int =
                if (getMaxLineWidth() + paint.measureText(btnText) <= width) {
                    0
                } else {
                    btnText.length + charsToReplace
                }

            // The offset comes from the displayed layout and is applied to a fresh parse of
            // sourceText, which gives the same plain characters.
            val textEndIndex = layout.getLineEnd(lines - 1) - additionalChars

            SpannableStringBuilder(
                HtmlCompat.fromHtml(sourceText, HtmlCompat.FROM_HTML_MODE_LEGACY).subSequence(0, textEndIndex)
            ).append("... ").append(btnText)
        } else {
            // The expanded form is the whole source with the label appended after a space.
            HtmlCompat.fromHtml("$sourceText $btnText", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        val newText = addClickablePart(tempText, btnText, isCollapsed)
        setText(newText, BufferType.SPANNABLE)
    }

    private fun addClickablePart(
        str: Spanned, btnText: String, isCollapsed: Boolean
    ): SpannableStringBuilder {
        val tempText = str.toString()

        val spanStr = SpannableStringBuilder(str)

        Linkify.addLinks(spanStr, Linkify.WEB_URLS)

        if (tempText.contains(btnText)) {
            // lastIndexOf picks the appended label rather than an earlier match in the body text.
            val index = tempText.lastIndexOf(btnText)
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Set before the view's own click handling, so performClick treats this tap as
                    // handled.
                    isResizeButtonClicked.set(true)
                    isViewCollapsed = !isCollapsed
                    if (isCollapsed) {
                        // Lifting maxLines lets the full text show, and the other branch restores
                        // the limit for the collapsed form.
                        maxLines = Integer.MAX_VALUE
                        modifyText(isViewCollapsed, availableLines)
                    } else {
                        maxLines = availableLines
                        modifyText(isViewCollapsed, availableLines)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the label gets only this color and no link
                    // underline.
                    ds.color = resizeButtonTextColor
                }

            }, index, (index + btnText.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }

    private fun getResizeButtonLabel(): String {
        return if (isViewCollapsed) collapsedLabel else expandedLabel
    }

    companion object {
        const val MAX_LINES_FOR_CONVERSATION = 16
        const val MAX_LINES_FOR_PRE_CONVERSATION = 4
    }
}
