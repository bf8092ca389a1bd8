package com.mobile.ign

import android.content.Context
import com.google.android.gms.safetynet.SafetyNet
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.UserModel
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject

/**
 * Signs users in, up and out through UserModel's GraphQL calls. A signed-in user becomes
 * UserModel.current, the ticket goes to the keychain, and USER_STATUS_CHANGED is posted.
 */
object AuthHelper {
    private const val RECAPTCHA_SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY"

    fun reCaptchaToken(context: Context): Promise<String, Exception> {
        val deferred = deferred<String, Exception>()
        SafetyNet.getClient(context).verifyWithRecaptcha(RECAPTCHA_SITE_KEY)
                .addOnSuccessListener { deferred.resolve(it.tokenResult) }
                .addOnFailureListener { deferred.reject(it) }
        return deferred.promise
    }

    /**
     * The returned promise can be cancelled; a user that arrives after that is not signed in.
     */
    fun authenticate(context: Context, identity: String, password: String, captcha: String): Promise<UserModel, Exception> =
            signedIn(context, UserModel.signIn(identity, password, captcha))

    fun register(context: Context, nickname: String, email: String, password: String, captcha: String): Promise<UserModel, Exception> =
            signedIn(context, UserModel.registerUser(nickname, email, password, captcha))

    /**
     * Signs in again, at start, with the ticket that the last sign-in stored; rejects without one.
     */
    fun restoreUser(context: Context): Promise<UserModel, Exception> {
        val ticket = KeychainHelper(context).getValue(KeychainHelper.Alias.ALIAS_AUTH_TICKET)
                ?: return Promise.ofFail(Exception("No stored ticket"))
        return signedIn(context, UserModel.signIn(ticket))
    }

    fun logout(context: Context): Promise<Unit, Exception> {
        // The user is signed out here whatever the server answers.
        return UserModel.signOut() always {
            UserModel.current = null
            KeychainHelper(context).removeKey(KeychainHelper.Alias.ALIAS_AUTH_TICKET)
            NotificationHelper.post(NotificationHelper.Name.USER_STATUS_CHANGED)
        }
    }

    fun sendForgotPasswordEmail(email: String): Promise<JSONObject, Exception> =
            ApiHelper("v3/users/password/forgot")
                    .domain("secure.example/")
                    .params(mapOf("email" to email))
                    .postJson()

    private fun signedIn(context: Context, request: Promise<UserModel, Exception>): Promise<UserModel, Exception> {
        val deferred = deferred<UserModel, Exception> { }
        request success { user ->
            if (!deferred.promise.isDone()) {
                UserModel.current = user
                user.ticket?.let { KeychainHelper(context).setValue(KeychainHelper.Alias.ALIAS_AUTH_TICKET, it) }
                deferred.resolve(user)
                NotificationHelper.post(NotificationHelper.Name.USER_STATUS_CHANGED)
            }
        } fail {
            if (!deferred.promise.isDone()) deferred.reject(it)
        }
        return deferred.promise
    }
}
