/*
 * Binds one of three wiki-related models to a feed row, and lets the row's save button toggle
 * whether that wiki is stored in the content history. populate picks the branch by the model's
 * runtime type and fills the subtitle, title, description, comment label and image. It also works
 * out a saved flag that sets the shared save icon and label at the end. init sets the fonts and
 * fixed texts once per holder and installs the click listener. That listener reads the model
 * populate last stored in obj, so populate must run before a tap can change anything.
 */
package com.mobile.ign.feed

import android.net.Uri
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.ImageView
import com.mobile.ign.FontHelper
import com.mobile.ign.FontHelper.Font
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.WeakGetSet
import com.mobile.ign.tesseract.WikiModel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.cell_wiki.view.*
import java.io.Serializable

internal class WikiCell(itemView: View): FeedController.FeedAdapter.ViewHolder(itemView) {

	companion object {
		val viewType		= 747
		val viewResource	= R.layout.cell_wiki
	}

	var obj: Serializable? by WeakGetSet()

	override fun populate(obj: Any) {

		val ignRed = ResourcesCompat.getColor(itemView.context.resources, R.color.ignRed, null)
		val ignLightGrey = ResourcesCompat.getColor(itemView.context.resources, R.color.ignLightGrey, null)

		// saved stays false for a WikiModel or any unmatched type, so those rows always show
		// "Save".
		var saved = false

		if(obj is ReleaseModel) {

			this.obj = obj

			// Popular releases get a light grey subtitle, and all others get red.
			itemView.wikiSubtitleTextView!!.text = if (obj.isPopular) "POPULAR WIKI" else "WIKI GUIDE"
			itemView.wikiSubtitleTextView!!.setTextColor(if(obj.isPopular) ignLightGrey else ignRed)
			itemView.wikiTitleTextView!!.text = obj.title
			itemView.wikiDescripTextView!!.text = obj.description
			itemView.commentLabelTextView!!.text = "Wiki Guide"

			// A release without a guide URL is treated as not saved.
			val url = obj.guideUrlString?.let { Uri.parse(it) }
			saved = if (url != null) ContentHistoryManager.isWikiSaved(url) else false

			// Load image
			val img = obj.displayImage
			// With no display image the image view is set to GONE, so the row collapses the
			// picture area.
			if(img != null) {
				itemView.wikiImage!!.visibility = View.VISIBLE
				Picasso.get().load(img.urlForSize(ImageModel.ImageSize.W480)).into(itemView.wikiImage as ImageView)
			} else {
				itemView.wikiImage!!.visibility = View.GONE
			}

		} else if(obj is WikiModel) { // wiki pages

			this.obj = obj
			// The non-null assertion throws if getDisplayType returns null.
			itemView.wikiSubtitleTextView!!.text	= obj.getDisplayType()!!.toUpperCase()
			itemView.wikiTitleTextView!!.text 		= obj.getDisplayContentTitle()
			itemView.wikiDescripTextView!!.text 	= obj.description
			itemView.wikiImage!!.visibility			= View.GONE

			itemView.commentLabelTextView!!.text	= if (obj.isPage()) "Wiki Page" else "Wiki Guide"

		} else if(obj is DatabaseHelper.DBHistoryEntry) { // saved or recent wiki

			this.obj = obj

			// READ entries show "LAST PAGE READ", and every other action shows "SAVED WIKI".
			itemView.wikiSubtitleTextView!!.text 	= when (obj.action) {
				DatabaseHelper.DBHistoryEntry.ActionType.READ -> "LAST PAGE READ"
				else -> "SAVED WIKI"
			}
			itemView.wikiSubtitleTextView!!.setTextColor(ignRed)
			itemView.wikiTitleTextView!!.text 		= obj.dbContent?.title
			itemView.wikiDescripTextView!!.text 	= ""
			itemView.wikiImage!!.visibility			= View.GONE

			val slug = obj.dbContent?.slug
			if (slug != null) {

				// A slug without a slash counts as a guide and one with a slash as a page, e.g.
				// "zelda" gives "Wiki Guide" and "zelda/walkthrough" gives "Wiki Page".
				val isGuide = !(slug.contains("/"))
				itemView.commentLabelTextView!!.text	= if (isGuide) "Wiki Guide" else "Wiki Page"

				saved = ContentHistoryManager.isSaved(slug, DatabaseHelper.DBContent.ContentType.WIKI)
			}
		}


		// All three branches share this step, so the save visuals always match the saved flag
		// computed above.
		val drawable = if (saved) R.drawable.toolbar_save_icon_saved else R.drawable.toolbar_save_icon
		itemView.saveButtonImage!!.setImageResource(drawable)
		itemView.saveLabelTextView!!.setTextColor(if(saved) ignRed	else ignLightGrey)
		itemView.saveLabelTextView!!.text = if(saved) "Saved" else "Save"
	}

	init {

		itemView.apply {
			wikiSubtitleTextView!!.typeface	= FontHelper[Font.DINROUND_BOLD]
			wikiTitleTextView!!.typeface	= FontHelper[Font.ARSMAQUETTE_BLACK]
			wikiDescripTextView!!.typeface	= FontHelper[Font.ARSMAQUETTE_REG]
			readIconTextView!!.typeface		= FontHelper[Font.FLATICONS]
			readLabelTextView!!.typeface	= FontHelper[Font.DINROUND_BOLD]
			readIconTextView!!.text			= "\ue4f5" // static view
			commentIconTextView!!.text		= ""
			commentLabelTextView!!.typeface	= FontHelper[Font.DINROUND_BOLD]
			commentLabelTextView!!.text		= ""
			commentCountTextView!!.text		= ""
			saveLabelTextView!!.typeface	= FontHelper[Font.DINROUND_BOLD]
			val saveCell = itemView.saveButtonView

			saveCell!!.setOnClickListener {

				// saved starts as true, and each matching branch replaces it with the stored state
				// before writing the opposite.
				var saved = true

				(obj as? ReleaseModel)?.guideUrlString?.let { Uri.parse(it) }?.let {
					saved = ContentHistoryManager.isWikiSaved(it)
					// Writing the inverse of the current state makes each tap flip between saved
					// and unsaved.
					ContentHistoryManager.setWikiSaved(it, (obj as ReleaseModel).title, !saved)
				}

				(obj as? DatabaseHelper.DBHistoryEntry)?.dbContent?.let {
					saved = ContentHistoryManager.isSaved(it.id, DatabaseHelper.DBContent.ContentType.WIKI)
					ContentHistoryManager.setSaved(it, null, !saved)
				}

				// These visuals use the state from before the tap, so a value of true, meaning it
				// was just unsaved, shows the plain icon and "Save".
				itemView.saveButtonImage!!.setImageResource(if(saved) R.drawable.toolbar_save_icon else R.drawable.toolbar_save_icon_saved)
				itemView.saveLabelTextView!!.setTextColor(itemView.context.resources.getColor(if(saved) R.color.ignLightGrey else R.color.ignRed))
				itemView.saveLabelTextView!!.text = if(saved) "Save" else "Saved"

			}
		}
	}
}
