/*
 * Turns a LocalBroadcastManager into an in-app notification bus. Each Name's enum name becomes an
 * Intent action: post stamps that action on the intent and sends it, and subscribe registers a
 * receiver filtering on it. setup must run before any post or subscribe, because manager is
 * lateinit and unset access throws. Callers keep the receivers that subscribe returns and pass
 * them to unsubscribe when done.
 */
package com.mobile.ign.tesseract

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/** The app's in-process notifications: screens post a [Name] with extras, others subscribe to it. */
object NotificationHelper {
    /**
     * The constant names themselves are the action strings, so renaming one changes what senders
     * and subscribers match on.
     */
    enum class Name {
        CLOSE_FULLSCREEN, CLOSE_THEATER, FOLLOWING_CONTENT_CHANGED, HISTORY_CHANGED, IGN_ERROR,
        IMAGE_GALLERY_TOGGLE_UI, LOCALE_CHANGED, OPEN_CONTENT_MODELS, OPEN_DB_CONTENT, OPEN_FORGOT_PASSWORD,
        OPEN_FULLSCREEN, OPEN_IMAGE_GALLERY, OPEN_SEARCH, OPEN_SETTINGS, OPEN_SIGN_IN, OPEN_THEATRE, OPEN_URL,
        OPEN_WEBVIEW, POP_TO_HOME, RECENT_SEARCH_SELECTED, REPLACE_WITH_EMAIL_SENT, REPLACE_WITH_GRID_GALLERY,
        REPLACE_WITH_IMAGE_GALLERY, REQUEST_CONTENT_PAGE_BACK, REQUEST_CONTENT_PAGE_FORWARD, SCREEN_CHANGED,
        SETTINGS_CHANGED, UPDATE_TOP_NAV, USER_STATUS_CHANGED, VIDEO_CHANGED, VIDEO_PLAYER_CHANGED
    }

    private lateinit var manager: LocalBroadcastManager

    fun setup(context: Context) {
        // Uses the application context, so the manager keeps no Activity alive.
        manager = LocalBroadcastManager.getInstance(context.applicationContext)
    }

    /** Delivered on the main thread once the current work is done, or at once when [immediately]. */
    fun post(name: Name, intent: Intent = Intent(), immediately: Boolean = false) {
        // Overwrites any action the intent already had; the default argument creates a fresh
        // Intent on every call.
        intent.action = name.name
        if (immediately) manager.sendBroadcastSync(intent) else manager.sendBroadcast(intent)
    }

    fun postError(title: String?, details: String?, code: Int) {
        // The code is stored as an Int extra; a null title or details is stored as a null extra.
        post(Name.IGN_ERROR, Intent().putExtra("ERROR_TITLE", title).putExtra("ERROR_MESSAGE", details).putExtra("ERROR_CODE", code))
    }

    fun subscribe(name: Name, handler: (Intent) -> Unit): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = handler(intent)
        }
        // Every call registers a new receiver, so subscribing twice to one name delivers each post
        // twice.
        manager.registerReceiver(receiver, IntentFilter(name.name))
        return receiver
    }

    /**
     * Each pair gets its own receiver; the list keeps the order of the arguments.
     */
    fun subscribe(vararg subscriptions: Pair<Name, (Intent) -> Unit>): MutableList<BroadcastReceiver> =
        subscriptions.map { subscribe(it.first, it.second) }.toMutableList()

    fun unsubscribe(receivers: List<BroadcastReceiver>) {
        receivers.forEach { manager.unregisterReceiver(it) }
    }
}
