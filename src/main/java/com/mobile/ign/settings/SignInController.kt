/*
 * Builds the sign-in screen and wires up three ways to sign in: username and password, Facebook,
 * and Google. The password path checks that both fields are filled, gets a reCaptcha token, and
 * then calls AuthHelper.authenticate on the main thread while a cancellable progress dialog is
 * shown. Facebook login starts through LoginManager. Google sign-in launches an intent from
 * MainActivity, and its result comes back to onActivityResult. The googleSignInClient field is
 * assigned in onCreateView and read by the Google button's listener, so the view must be created
 * before that button is tapped.
 */
package com.mobile.ign.settings

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.mobile.ign.AuthHelper
import com.mobile.ign.FontHelper
import com.mobile.ign.GOOGLE_SIGN_IN_REQUEST_CODE
import com.mobile.ign.MainActivity
import com.mobile.ign.R
import com.mobile.ign.showAlert
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.NotificationHelper
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.successUi

class SignInController : Controller() {

    /**
     * lateinit: reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_sign_in, container, false)

        // Every text control on the screen gets the same typeface.
        view.findViewById<EditText>(R.id.usernameEditText).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.errorTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<EditText>(R.id.passwordTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<Button>(R.id.signInButton).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.forgotPasswordTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        // signInOnClick is a property created with the controller, so it already exists when this
        // listener is attached.
        view.findViewById<Button>(R.id.signInButton).setOnClickListener(signInOnClick)
        view.findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener {
            // open forgot password view
            NotificationHelper.post(NotificationHelper.Name.OPEN_FORGOT_PASSWORD)
        }

        // fb sign in
        view.findViewById<Button>(R.id.fbSignInButton).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<Button>(R.id.fbSignInButton).setOnClickListener {
            // Clears any current Facebook session before asking again for the email permission.
            LoginManager.getInstance().logOut()
            // The cast throws ClassCastException if the view's context is not an Activity.
            LoginManager.getInstance().logInWithReadPermissions(view.context as Activity, listOf("email"))
        }

        // g sign in
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                .build()
        // Rebuilt each time the view is created, so each new view has a fresh client.
        googleSignInClient = GoogleSignIn.getClient(view.context, options)

        view.findViewById<Button>(R.id.googleSignInButton).setOnClickListener {
            // Signs out the previous Google account first, so the account chooser is shown again.
            googleSignInClient.signOut()
            val signInIntent: Intent = googleSignInClient.getSignInIntent()
            // Tells Conductor to route results for this request code to this controller's
            // onActivityResult, so it must come before the launch. If the context is not a
            // MainActivity, the safe cast makes the launch a no-op.
            registerForActivityResult(GOOGLE_SIGN_IN_REQUEST_CODE)
            (view.context as? MainActivity)?.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE)
        }

        return view
    }

    /**
     * Google's answer, handed on by MainActivity. The app's server has no operation that takes a
     * Google account, so an account that comes back signs nobody in; a failed or cancelled sign-in
     * is reported, and the user stays signed out on this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // Only a failure listener is attached, so a returned account triggers nothing here.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnFailureListener { error ->
                IgnError("Google Sign In Failed", exception = error)
            }
        }
    }

    val signInOnClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The listener can outlive the view; once the view is gone, the click does nothing.
            val view = this@SignInController.view ?: return
            val username = view.findViewById<EditText>(R.id.usernameEditText).text.toString()
            val password = view.findViewById<EditText>(R.id.passwordTextView).text.toString()

            // validation
            if (username.isEmpty()) {
                // An empty username stops here, before any reCaptcha or network request; the
                // password is checked only after the username passes.
                showAlert(view.context, "!", "C'mon, you can't have a blank username (or email)..")
                return
            } else if (password.isEmpty()) {
                showAlert(view.context, "!", "YOU LEFT THE PASSWORD FIELD BLANK")
                return
            }

            // get reCaptcha token
            AuthHelper.reCaptchaToken(view.context) then { reCaptchaToken ->

                // switch to the main thread
                Handler(Looper.getMainLooper()).post {

                    // authenticate using username and password
                    val promise = AuthHelper.authenticate(view.context, username, password, reCaptchaToken)
                    // The dialog is shown after authenticate has started, so it covers the whole
                    // time the request is pending.
                    val dialog = ProgressDialog(view.context)
                    dialog.setMessage("Loading")
                    // Cancel asks Kovenant to cancel the pending authentication promise, giving it
                    // the stated exception.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", DialogInterface.OnClickListener { dialog, buttonId ->
                        Kovenant.cancel(promise, Exception("Canceled login attempt"))
                    })
                    dialog.show()

                    // successUi runs on the UI thread, so it can touch the window token directly.
                    // The fail branch reposts to the main looper before it changes the error
                    // label.
                    promise successUi {
                        // hide the keyboard
                        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)

                    } always {
                        // hide the dialog
                        dialog.dismiss()

                    } fail { error ->
                        Handler(Looper.getMainLooper()).post {

                            // report the error
                            IgnError("Sign In Failed", exception = error)

                            // show an error
                            view.findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
                        }
                    }
                }

            } fail { error ->
                Handler(Looper.getMainLooper()).post {
                    // A reCaptcha failure means authenticate is never called; the alert is posted
                    // to the main looper because it shows UI.
                    showAlert(view.context, "!", "ReCaptcha failed")

                    // report the error
                    IgnError("Captcha Failed")
                }
            }
        }
    }
}
