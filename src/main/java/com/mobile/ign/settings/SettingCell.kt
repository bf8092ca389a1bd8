/*
 * Binds one SettingModel to a settings row view and shows only the widgets that fit its type. The
 * init block sets fonts, makes the two switches non-clickable and, in dark mode, turns the title
 * and icon white. populate keeps the model, fills the title and HTML explanation, picks which
 * controls are visible and reads the current value through settingModel.value. setInputValueText
 * and setPickerText let other code change those texts after binding without calling populate
 * again.
 */
package com.mobile.ign.settings

import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.fromHtml

class SettingCell(itemView: View, val darkMode: Boolean = false) : SettingsController.ViewHolder(itemView) {

	/**
	 * Holds the model from the latest populate call; it is null until the first call.
	 */
	var settingModel: SettingModel? = null

	init {
		itemView.findViewById<TextView>(R.id.settingTitle).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
		itemView.findViewById<TextView>(R.id.settingExplanation).typeface = FontHelper
			.get(FontHelper.Font.ARSMAQUETTE_REG)
		itemView.findViewById<TextView>(R.id.settingInputValue).typeface = FontHelper
			.get(FontHelper.Font.ARSMAQUETTE_REG)
		itemView.findViewById<TextView>(R.id.settingPickerText).typeface = FontHelper
			.get(FontHelper.Font.ARSMAQUETTE_REG)

		itemView.findViewById<TextView>(R.id.settingIcon).typeface = FontHelper
			.get(FontHelper.Font.FLATICONS)

		// These switches cannot be clicked, so in this class their checked state is set only by
		// populate.
		itemView.findViewById<Switch>(R.id.settingSwitchLight).isClickable = false
		itemView.findViewById<Switch>(R.id.settingSwitchDark).isClickable = false

		// Lets links in the HTML explanation that populate sets respond to taps.
		itemView.findViewById<TextView>(R.id.settingExplanation).movementMethod = LinkMovementMethod.getInstance()

		// Dark mode recolours only the title and icon; the explanation keeps its layout colour.
		if (darkMode) {
			itemView.findViewById<TextView>(R.id.settingTitle).setTextColor(Color.WHITE)
			itemView.findViewById<TextView>(R.id.settingIcon).setTextColor(Color.WHITE)
			ResourcesCompat.getColor(itemView.context.resources, R.color.white, null)
		}
	}

	override fun populate(settingModel: SettingModel) {
		this.settingModel = settingModel

		itemView.findViewById<TextView>(R.id.settingTitle).text = settingModel.title
		itemView.findViewById<TextView>(R.id.settingExplanation).text = settingModel.explanation.fromHtml

		// A TOGGLE row shows exactly one of the two switches, chosen by darkMode. Every other type
		// hides both.
		itemView.findViewById<Switch>(R.id.settingSwitchLight).visibility =
			if (settingModel.type == SettingModel.Type.TOGGLE && !darkMode) View.VISIBLE else View.GONE

		itemView.findViewById<Switch>(R.id.settingSwitchDark).visibility =
			if (settingModel.type == SettingModel.Type.TOGGLE && darkMode) View.VISIBLE else View.GONE

		// The icon shows for DEFAULT, INPUT and LINK rows and is hidden for TOGGLE, PICKER and
		// SIGNIN rows.
		itemView.findViewById<TextView>(R.id.settingIcon).visibility =
			if (settingModel.type == SettingModel.Type.DEFAULT || settingModel.type == SettingModel.Type.INPUT
				|| settingModel.type == SettingModel.Type.LINK) View.VISIBLE else View.GONE

		itemView.findViewById<TextView>(R.id.settingPickerText).visibility =
			if (settingModel.type == SettingModel.Type.PICKER) View.VISIBLE else View.GONE

		itemView.findViewById<TextView>(R.id.settingInputValue).visibility =
			if (settingModel.type == SettingModel.Type.INPUT) View.VISIBLE else View.GONE

		// If value is null or of another type, the widget is left as it was, which may be text or
		// a checked state from a model bound to this cell earlier.
		when (settingModel.type) {
			SettingModel.Type.TOGGLE -> {
				(settingModel.value as? Boolean)?.let {
					itemView.findViewById<Switch>(R.id.settingSwitchLight).isChecked = it
					itemView.findViewById<Switch>(R.id.settingSwitchDark).isChecked = it
				}
			}
			SettingModel.Type.INPUT -> {
				(settingModel.value as? String)?.let {
					itemView.findViewById<TextView>(R.id.settingInputValue).text = "Current value: $it"
				}
			}
			SettingModel.Type.PICKER -> {
				(settingModel.value as? String)?.let {
					// pickerItems maps a display label to a stored value. Keys and values from one
					// HashMap iterate in matching order, so an index into values also picks the
					// label: with {"Low"->"1","High"->"2"} and "2" stored, "High" is shown.
					val keys = settingModel.pickerItems.keys.toTypedArray()
					val values = settingModel.pickerItems.values.toTypedArray()
					// A stored value that is not one of the pickerItems values is shown as it is.
					val index = values.indexOf(it)
					itemView.findViewById<TextView>(R.id.settingPickerText).text = if (index >= 0) keys[index] else it
				}
			}
			else -> {}
		}
	}

	/**
	 * This writes the text as given, without the "Current value:" prefix that populate adds.
	 */
	fun setInputValueText(s: String) {
		itemView.findViewById<TextView>(R.id.settingInputValue).text = s
	}

	/**
	 * This writes the text as given, with no lookup of labels in pickerItems.
	 */
	fun setPickerText(s: String) {
		itemView.findViewById<TextView>(R.id.settingPickerText).text = s
	}

}
