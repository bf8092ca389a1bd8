/*
 * Builds a focusable popup from the popup_tutorial layout that shows a title and a styled message
 * in fonts from FontHelper. The init block does all the work. It fills the text, recolours the
 * bubble and arrow images for the light theme, and reveals one arrow picked by an exact match on
 * the gravity value. A click anywhere on the content view dismisses the popup.
 */
package com.mobile.ign.tooltip

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.text.Spannable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.dp

/**
 * Width defaults to 250.dp and height wraps the content. The final true makes the window
 * focusable.
 */
class TooltipPopup(
        context: Context,
        title: String,
        message: Spannable,
        width: Int = 250.dp,
        gravity: Int,
        theme: Theme = Theme.DARK)
    : PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_tutorial, null), width, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    enum class Theme {
        DARK, LIGHT
    }

    init {
        contentView?.findViewById<TextView>(R.id.titleTextView)?.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        contentView?.findViewById<TextView>(R.id.messageTextView)?.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        contentView?.findViewById<TextView>(R.id.titleTextView)?.text = title
        contentView?.findViewById<TextView>(R.id.messageTextView)?.text = message

        // DARK keeps the layout's own drawables and text colours. LIGHT replaces the container
        // background, all four triangle backgrounds and both text colours.
        when (theme) {
            TooltipPopup.Theme.LIGHT -> {
                val context = contentView?.context
                // This block runs only when the inflated view has a context, and that context
                // supplies the resources for the colour lookups.
                context?.let { ctx ->

                    contentView!!.findViewById<LinearLayout>(R.id.textContainer).setBackgroundResource(R.drawable.rounded_corners_white)
                    contentView!!.findViewById<ImageView>(R.id.topTriangleImageView).setBackgroundResource(R.drawable.triangle_white)
                    contentView!!.findViewById<ImageView>(R.id.topRightTriangleImageView).setBackgroundResource(R.drawable.triangle_white)
                    contentView!!.findViewById<ImageView>(R.id.bottomTriangleImageView).setBackgroundResource(R.drawable.triangle_white)
                    contentView!!.findViewById<ImageView>(R.id.bottomLeftTriangleImageView).setBackgroundResource(R.drawable.triangle_white)

                    contentView!!.findViewById<TextView>(R.id.titleTextView).setTextColor(ResourcesCompat.getColor(ctx.resources, R.color.ignRed, null))
                    contentView!!.findViewById<TextView>(R.id.messageTextView).setTextColor(ResourcesCompat.getColor(ctx.resources, R.color.ignBlack, null))
                }
            }
            TooltipPopup.Theme.DARK -> {}
        }

        // The match is exact, so only these four values show an arrow. For example, START or TOP
        // shows the bottom-left triangle. Any other value, such as START alone or TOP with an
        // extra flag, leaves every triangle as the layout set it.
        when (gravity) {
            Gravity.START or Gravity.TOP -> contentView?.findViewById<ImageView>(R.id.bottomLeftTriangleImageView)?.visibility = View.VISIBLE
            Gravity.TOP -> contentView?.findViewById<ImageView>(R.id.bottomTriangleImageView)?.visibility = View.VISIBLE
            Gravity.RIGHT or Gravity.BOTTOM -> contentView?.findViewById<ImageView>(R.id.topRightTriangleImageView)?.visibility = View.VISIBLE
            Gravity.BOTTOM -> contentView?.findViewById<ImageView>(R.id.topTriangleImageView)?.visibility = View.VISIBLE
        }

        // Close the popup on a touch anywhere
        contentView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

}
