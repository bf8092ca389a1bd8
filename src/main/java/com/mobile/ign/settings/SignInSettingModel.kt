/*
 * Describes a sign-in settings entry with no preference key and the SIGNIN type.
 */
package com.mobile.ign.settings

import com.mobile.ign.SharedPreferencesManager

class SignInSettingModel : SettingModel(SharedPreferencesManager.Key.NONE, "", "") {
    override var type = Type.SIGNIN
}
