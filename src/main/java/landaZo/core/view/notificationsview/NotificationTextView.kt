/*
 * Renders a reply notification as one spannable line: the user name in bold, a fixed message
 * string, then the article title in a secondary color. That color is resolved from the theme once,
 * in the constructor. When the attribute yields 0, the color falls back to steel grey.
 */
package landaZo.core.view.notificationsview

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import landaZo.core.R
import landaZo.core.domain.model.Notification

class NotificationTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * The initializer value is replaced in init straight away, and the same grey is also the
     * fallback there.
     */
    @ColorInt
    private var articleTextColor: Int = ContextCompat.getColor(context, R.color.landazo_core_steel_grey)

    init {
        articleTextColor = getColorFromCustomAttr()
    }

    fun setNotificationText(notification: Notification) {
        // The SPANNABLE buffer type keeps the style and color spans on the text.
        setText(getNotificationMessageStringBuilder(notification),
                TextView.BufferType.SPANNABLE)
    }

    private fun getNotificationMessageStringBuilder(notification: Notification): SpannableStringBuilder {
        val notificationMessage = context.getString(R.string.landazo_core_reply_notification_message)
        // The color span covers the whole title and nothing else.
        val articleWords = SpannableString(notification.articleTitle)
        articleWords.setSpan(ForegroundColorSpan(articleTextColor), 0, notification.articleTitle.length, 0)

        return SpannableStringBuilder()
                .append(notification.userName)
                .append(" ")
                .append(notificationMessage)
                .append(" ")
                .append(articleWords).apply {
                    // For example, with a five-character name, bold covers indices 0 to 5 and the
                    // normal style covers index 5 to the end.
                    setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            notification.userName.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                    // This normal span starts at the space after the name and covers the message
                    // and the title. It leaves the title's color span in place.
                    setSpan(StyleSpan(Typeface.NORMAL),
                            notification.userName.length,
                            length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
    }

    private fun getColorFromCustomAttr(): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.landazo_core_notification_secondary_text_color, typedValue, true)
        val color = typedValue.data
        // A value of 0 is taken to mean the attribute is missing, so a color that is truly 0
        // (fully transparent) also falls back to grey.
        return if (color != 0) {
            color
        } else {
            ContextCompat.getColor(context, R.color.landazo_core_steel_grey)
        }
    }
}
