/*
 * Runs the account screens of the started app against the ContentServer's GraphQL users: Google
 * and Facebook buttons, sign in, sign up, forgot password, sign out, and restoring a stored
 * ticket. Each test installs the keystore, clears UserModel.current and calls startApp from
 * AppOnServer. page opens the account screen on demand through OPEN_SIGN_IN and returns the root
 * view of page 0 or 1. signIn fills and submits page 0. Answers come back off the main thread, so
 * outcomes are awaited with waitFor, and AuthHelper's Kovenant promises with settled.
 */
package com.mobile.ign.settings

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.mobile.ign.AuthHelper
import com.mobile.ign.GOOGLE_SIGN_IN_REQUEST_CODE
import com.mobile.ign.KeychainHelper
import com.mobile.ign.R
import com.mobile.ign.TabbedAccountController
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.UserModel
import nl.komponents.kovenant.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account screens against the stand-in's GraphQL users, as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppOnServer() {

    @Before
    fun start() {
        // Installed before startApp, because the app can read the keychain at start, as the
        // stored-ticket test relies on.
        FakeAndroidKeyStore.install()
        // UserModel.current is static, so a user signed in by an earlier test would otherwise
        // still be set.
        UserModel.current = null
        startApp()
    }

    /** The account screen's page (0 sign in, 1 sign up). */
    private fun page(i: Int): View {
        // OPEN_SIGN_IN is posted only when the account screen is not already on top, so repeated
        // page calls reuse one screen instead of stacking copies.
        if (top() !is TabbedAccountController) { NotificationHelper.post(NotificationHelper.Name.OPEN_SIGN_IN); idle() }
        // Each page has its own router; backstack[0] is the page's root controller, and its view
        // is what the tests fill in.
        return (top() as TabbedAccountController).viewPagerAdapter.getRouter(i)!!.backstack[0].controller().view!!
    }

    /**
     * Returns the page view so callers can look for the error text that follows a failed sign in.
     */
    private fun signIn(email: String, password: String): View = page(0).apply {
        findViewById<EditText>(R.id.usernameEditText).setText(email)
        findViewById<EditText>(R.id.passwordTextView).setText(password)
        findViewById<View>(R.id.signInButton).performClick()
    }

    /**
     * Waits until the promise is done, failing after waitFor's 20-second limit, and returns the
     * same promise so isSuccess can be read.
     */
    private fun <T> Promise<T, Exception>.settled() = apply { waitFor("the server") { isDone() } }

    @Test
    fun aCancelledGoogleSignInReachesTheSignInScreenAndLeavesTheUserSignedOut() {
        val errors = mutableListOf<String?>()
        // Records the ERROR_TITLE extra of each IGN_ERROR notification posted during the test.
        NotificationHelper.subscribe(NotificationHelper.Name.IGN_ERROR) { errors += it.getStringExtra("ERROR_TITLE") }
        page(0).findViewById<View>(R.id.googleSignInButton).performClick(); idle()
        // Robolectric records the sign-in intent instead of starting it, so the test can read its
        // request code and answer it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GOOGLE_SIGN_IN_REQUEST_CODE, started.requestCode)
        // A RESULT_CANCELED result with no data plays the part of a user backing out of the Google
        // screen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null); idle()
        assertEquals(listOf("Google Sign In Failed"), errors)
        assertNull(UserModel.current)
        assertTrue(top() is TabbedAccountController)
    }

    @Test
    fun theFacebookButtonLeavesTheUserSignedOut() {
        page(0).findViewById<View>(R.id.fbSignInButton).performClick(); idle()
        assertNull(UserModel.current)
        assertTrue(top() is TabbedAccountController)
    }

    @Test
    fun signingInSetsTheUserAndClosesTheAccountScreen() {
        signIn("reader@example.com", "correct horse")
        waitFor("the account screen to close") { top() !is TabbedAccountController }
        assertEquals("reader", UserModel.current!!.displayName)
        // Either settings or home is accepted as where the app lands after the account screen
        // closes.
        assertTrue(top() is SettingsController || top() === nav.homeController)
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        val page = signIn("reader@example.com", "wrong")
        // The wait is on the error view becoming visible, since the rejection arrives after the
        // request finishes.
        waitFor("the error") { page.findViewById<View>(R.id.errorTextView).visibility == View.VISIBLE }
        assertNull(UserModel.current)
        assertTrue(top() is TabbedAccountController)
    }

    @Test
    fun registeringCreatesAUserWhoCanThenSignIn() {
        page(1).apply {
            findViewById<EditText>(R.id.usernameEditText).setText("newreader")
            findViewById<EditText>(R.id.emailEditText).setText("new@example.com")
            findViewById<EditText>(R.id.passwordEditText).setText("Secret123")
            findViewById<View>(R.id.signUpButton).performClick()
        }
        waitFor("the new user") { UserModel.current != null && top() !is TabbedAccountController }
        assertEquals("newreader", UserModel.current!!.displayName)
        // Logging out and then authenticating with the new credentials shows the server kept the
        // registered user, not only the app.
        AuthHelper.logout(activity).settled()
        assertTrue(AuthHelper.authenticate(activity, "new@example.com", "Secret123", "token").settled().isSuccess())
    }

    @Test
    fun forgotPasswordChecksTheEmailThenShowsEmailSent() {
        page(0).findViewById<View>(R.id.forgotPasswordTextView).performClick(); idle()
        val forgot = (top() as ForgotPasswordController).view!!
        val error = forgot.findViewById<View>(R.id.emailErrorTextView)
        // With the field empty, sending shows the email error.
        forgot.findViewById<View>(R.id.sendPasswordButton).performClick(); idle()
        assertEquals(View.VISIBLE, error.visibility)
        // A partial address such as "reader@" keeps the error shown; only the full address below
        // leads to the email-sent screen.
        forgot.findViewById<EditText>(R.id.emailEditText).setText("reader@"); idle()
        assertEquals(View.VISIBLE, error.visibility)
        forgot.findViewById<EditText>(R.id.emailEditText).setText("reader@example.com")
        forgot.findViewById<View>(R.id.sendPasswordButton).performClick()
        waitFor("the email-sent screen") { top() is EmailSentController }
    }

    @Test
    fun signingOutFromTheSignInCellClearsTheUser() {
        AuthHelper.authenticate(activity, "reader@example.com", "correct horse", "token").settled()
        NotificationHelper.post(NotificationHelper.Name.OPEN_SETTINGS); idle()
        // Row 0 of settings is the sign-in cell; while signed in, its button reads Sign Out.
        val button = rows()[0].findViewById<Button>(R.id.signInOutButton)
        assertEquals("Sign Out", button.text.toString())
        button.performClick()
        // Both the model and the button label are checked, because the label changes only after
        // the sign-out completes.
        waitFor("sign out") { UserModel.current == null && rows()[0].findViewById<Button>(R.id.signInOutButton).text == "Sign In" }
    }

    @Test
    fun aStoredTicketSignsTheUserInAtStart() {
        AuthHelper.authenticate(activity, "reader@example.com", "correct horse", "token").settled()
        // A successful authentication leaves the auth ticket in the keychain.
        assertNotNull(KeychainHelper(activity).getValue(KeychainHelper.Alias.ALIAS_AUTH_TICKET))
        // Clearing the in-memory user and starting a new activity means only the stored ticket can
        // sign the user back in.
        UserModel.current = null
        startApp()
        waitFor("the restored user") { UserModel.current != null }
        assertEquals("reader@example.com", UserModel.current!!.email)
    }
}
