// Stand-in for Facebook Login's LoginManager (facebook-login 5.15.3, a sign-in service, not rebuilt). The
// served one needs the SDK initialised by its library manifest's provider (not merged here), and that
// initialisation calls Facebook's servers at once. It replaces the served class: a login here ends as a
// cancelled one, so nobody is signed in.
package com.facebook.login

import android.app.Activity
import android.util.Log

class LoginManager private constructor() {

    fun logOut() {}

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        Log.i("LoginManager", "Facebook login for $permissions cancelled: Facebook cannot be reached here")
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic fun getInstance() = instance
    }
}
