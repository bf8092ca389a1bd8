package com.mobile.ign

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.app.Activity
import android.view.ViewGroup
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.LocalizationHelper
import com.mobile.ign.tesseract.MolluskHelper
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.video.VideoManager
import net.danlew.android.joda.JodaTimeAndroid
import nl.komponents.kovenant.Dispatcher
import nl.komponents.kovenant.ui.KovenantUi

/**
 * The app's one Activity: runs the setup the app relies on, then hosts NavigationController. A plain
 * Activity: the support library's AppCompat window decor shares its layout names with androidx's.
 */
class MainActivity : Activity() {
    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JodaTimeAndroid.init(this)
        KovenantUi.uiContext { dispatcher = MainLooperDispatcher }
        NotificationHelper.setup(this)
        SharedPreferencesManager.setup(this)
        // Items published after the previous session's first feed load are marked NEW
        SharedPreferencesManager.getDate(SharedPreferencesManager.Key.LAST_CONTENT_PUBLISHED_DATE)?.let { SharedPreferencesManager.save(it, SharedPreferencesManager.Key.LAST_LOAD_DATE) }
        LocalizationHelper.setup(this, SharedPreferencesManager.PREFS_FILENAME, SharedPreferencesManager.Key.LOCALE_SETTING.literal)
        FontHelper.setup(this)
        ContentHistoryManager.setup(this)
        VideoManager.setup(this)
        AnalyticsManager.setup(this)
        MolluskHelper.setup(packageManager.getPackageInfo(packageName, 0).versionName)
        // The old app's saved-for-later list is imported once, on the serial executor after the history database opens
        if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.HAS_ATTEMPTED_RESTORE_SAVED) != true) {
            SharedPreferencesManager.save(true, SharedPreferencesManager.Key.HAS_ATTEMPTED_RESTORE_SAVED)
            AsyncTask.execute { LegacyHelper.attemptToRecoverLegacySavedContent(this) }
        }
        // Signs the last user in again with the ticket in the keychain (none: nobody is signed in)
        AuthHelper.restoreUser(this)

        setContentView(R.layout.activity_main)
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.controllerContainer), savedInstanceState)
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(NavigationController()))
        }
    }

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google's sign-in answers here: the router hands it on to the SignInController that registered for it
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            router.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** Runs Kovenant's successUi / failUi callbacks on the main thread. */
    private object MainLooperDispatcher : Dispatcher {
        private val handler = Handler(Looper.getMainLooper())
        override fun offer(task: () -> Unit) = handler.post(task)
        override fun stop(force: Boolean, timeOutMs: Long, block: Boolean): List<() -> Unit> = emptyList()
        override fun tryCancel(task: () -> Unit) = false
        override val terminated = false
        override val stopped = false
    }
}
