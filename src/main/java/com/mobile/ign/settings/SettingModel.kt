/*
 * Describes one settings row: its title, explanation, type, preference key and optional callback,
 * picker items and link. Each constructor picks the type from its parameter list, so the argument
 * types chosen decide which kind of row is built. value is read from SharedPreferences on each
 * access, so it follows the stored preference instead of a copy.
 */
package com.mobile.ign.settings

import android.net.Uri
import android.view.View
import com.mobile.ign.SharedPreferencesManager
import java.io.Serializable

open class SettingModel : Serializable {

	enum class Type {
		DEFAULT, INPUT, TOGGLE, PICKER, LINK, SIGNIN
	}

	val title: String
	val explanation: String
	/**
	 * Only the constructors set this here, and none of them sets SIGNIN; because the property is
	 * open, a subclass can override it.
	 */
	open var type: Type = Type.DEFAULT
	var icon: String? = "\ue5ab"
	val key: SharedPreferencesManager.Key
	var onChange: ((view: View) -> Unit)? = null
	var reloadsData = false
	var pickerItems = HashMap<String, String>()
	var isVideoSetting = false

	var linkUri: Uri? = null

	/**
	 * Rows built here use Key.NONE. The icon argument replaces the default glyph, and a null
	 * argument sets it to null.
	 */
	constructor(
		title: String,
		explanation: String = "",
		icon: String? = null,
		onChange: ((view: View) -> Unit)? = null
	) {
		this.key = SharedPreferencesManager.Key.NONE
		this.title = title
		this.explanation = explanation
		this.icon = icon
		this.onChange = onChange
	}

	// Toggle
	constructor(
		toggleKey: SharedPreferencesManager.Key,
		title: String,
		explanation: String = "",
		reloadsData: Boolean = false,
		isVideoSetting: Boolean = false,
		onChange: ((view: View) -> Unit)? = null
	) {
		this.type = Type.TOGGLE
		this.key = toggleKey
		this.title = title
		this.explanation = explanation
		this.reloadsData = reloadsData
		this.onChange = onChange
		this.isVideoSetting = isVideoSetting
	}

	// Picker
	constructor(
		pickerKey: SharedPreferencesManager.Key,
		title: String,
		explanation: String = "",
		pickerItems: HashMap<String, String>,
		onChange: ((view: View) -> Unit)? = null
	) {
		// pickerItems is required and comes after a defaulted explanation, so a caller that leaves
		// out explanation must pass pickerItems by name.
		this.type = Type.PICKER
		this.key = pickerKey
		this.title = title
		this.explanation = explanation
		this.pickerItems = pickerItems
		this.onChange = onChange
	}

	// Input
	constructor(
		inputKey: SharedPreferencesManager.Key,
		title: String,
		explanation: String = ""
	) {
		this.type = Type.INPUT
		this.key = inputKey
		this.title = title
		this.explanation = explanation
	}

	// Link
	constructor(
		linkUri: Uri,
		title: String,
		explanation: String = ""
	) {
		this.type = Type.LINK
		this.key = SharedPreferencesManager.Key.NONE
		this.linkUri = linkUri
		this.title = title
		this.explanation = explanation
	}

	/**
	 * This getter has no backing field; it queries SharedPreferencesManager with key on every
	 * read.
	 */
	val value: Any?
		get() = SharedPreferencesManager.get(key)

}
