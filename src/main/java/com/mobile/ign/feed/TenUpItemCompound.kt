/*
 * Shows one feed item as a title line and an upper-case type label in a LinearLayout inflated from
 * compound_ten_up_item. Every constructor runs init, which inflates the layout and sets the fonts,
 * so populate can fill the two text views afterwards.
 */
package com.mobile.ign.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.mobile.ign.FontHelper
import com.mobile.ign.FontHelper.Font
import com.mobile.ign.R
import com.mobile.ign.tesseract.WeakGetSet
import kotlinx.android.synthetic.main.compound_ten_up_item.view.*

internal class TenUpItemCompound : LinearLayout {

	var feedComponentItem by WeakGetSet<FeedComponent.FeedComponentItemModel>()

	companion object {
		private var viewResource = R.layout.compound_ten_up_item
	}

	// The two shorter constructors use the tenUpItemStyle theme attribute as the default style,
	// and the three-argument one uses the caller's defStyle.
	constructor(context: Context): super(context, null, R.attr.tenUpItemStyle) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet): super(context, attrs, R.attr.tenUpItemStyle) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
		init()
	}

	private fun init() {
		View.inflate(context, viewResource, this)

		titleTextView.typeface = FontHelper[Font.ARSMAQUETTE_REG]
		typeTextView.typeface = FontHelper[Font.DINROUND_BOLD]
	}

	fun populate(item: FeedComponent.FeedComponentItemModel?) {
		feedComponentItem = item

		// A null item clears both labels, so a reused view does not keep the previous item's text.
		if(item == null) {
			titleTextView.text = ""
			typeTextView.text = ""
			return
		}

		// Any type other than WIKI or VIDEO, including an unlisted one, is labelled ARTICLE.
		val type = when (item.type) {
			FeedComponent.FeedComponentItemModel.Type.WIKI -> "WIKI"
			FeedComponent.FeedComponentItemModel.Type.VIDEO -> "VIDEO"
			else -> "ARTICLE"
		}

		titleTextView.text = item.title

		typeTextView.text = type
	}
}
