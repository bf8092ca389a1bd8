/*
 * Builds a sign-up screen as a Conductor controller: it inflates the layout, sets fonts and a
 * clickable legal notice, and wires live input feedback and a submit handler. Three text watchers
 * held as fields update the username, email and password indicators as the user types. The sign-up
 * click re-checks the input, fetches a captcha token, then registers on the main thread behind a
 * progress dialog. Results come back through Kovenant promises, whose UI callbacks dismiss the
 * dialog and either hide the keyboard or show an alert.
 */
package com.mobile.ign.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.mobile.ign.AuthHelper
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.fromHtml
import com.mobile.ign.hasLowercase
import com.mobile.ign.hasUppercase
import com.mobile.ign.isAlphaNumeric
import com.mobile.ign.isValidEmail
import com.mobile.ign.showAlert
import com.mobile.ign.tesseract.IgnError
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class RegistrationController : Controller() {
    /**
     * Conductor calls this to build the view, so all setup below runs again each time a new view
     * is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_registration, container, false)

        view.findViewById<EditText>(R.id.usernameEditText).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.usernameErrorTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<EditText>(R.id.emailEditText).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.emailErrorTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<EditText>(R.id.passwordEditText).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.passwordCharCountTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        // Check-mark views use the icon font so their glyphs render, while the label beside each
        // one keeps the regular font.
        view.findViewById<TextView>(R.id.passwordCharCountCheckTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        view.findViewById<TextView>(R.id.passwordLowercaseTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.passwordLowercaseCheckTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        view.findViewById<TextView>(R.id.passwordUppercaseTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.passwordUppercaseCheckTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        view.findViewById<TextView>(R.id.passwordAlphanumericTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        view.findViewById<TextView>(R.id.passwordAlphanumericCheckTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        view.findViewById<Button>(R.id.signUpButton).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        val legalLanguageTextView = view.findViewById<TextView>(R.id.legalLanguageTextView)
        legalLanguageTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        // Without LinkMovementMethod, the anchors made by fromHtml would look like links but taps
        // on them would do nothing.
        legalLanguageTextView.movementMethod = LinkMovementMethod.getInstance()
        legalLanguageTextView.text = "By signing up, you agree to our <a href=\"http://www.publisher.example/terms-of-use\">Terms of Use</a> and <a href=\"http://www.publisher.example/privacy-policy\">Privacy Policy</a>.".fromHtml

        /**
         * On Change
         * Updating of error and requirement indicators
         */
        view.findViewById<EditText>(R.id.usernameEditText).addTextChangedListener(usernameTextWatcher)
        // The watchers are fields created when the controller is constructed, so they already
        // exist when this method attaches them.
        view.findViewById<EditText>(R.id.emailEditText).addTextChangedListener(emailTextWatcher)
        view.findViewById<EditText>(R.id.passwordEditText).addTextChangedListener(passwordTextWatcher)

        /**
         * Sign Up Input Validation
         */
        view.findViewById<Button>(R.id.signUpButton).setOnClickListener {
            // The fields are read at click time rather than cached, so the latest edits are the
            // ones validated.
            val username = (view.findViewById<EditText>(R.id.usernameEditText).text).toString()
            val email = (view.findViewById<EditText>(R.id.emailEditText).text).toString()
            val password = (view.findViewById<EditText>(R.id.passwordEditText).text).toString()

            // The checks run in order and return at the first failure, so each tap shows at most
            // one alert.
            if (username.isEmpty()) {
                showAlert(view.context,"!", "C'mon, you can't have a blank username")
                return@setOnClickListener
            }



            if (email.isEmpty() || !email.isValidEmail) {
                showAlert(view.context,"!", "C'mon, you must have a valid email")
                return@setOnClickListener
            }

            // These rules match passwordTextWatcher, where a length under 7 fails as its length >
            // 6 test does; for example, "Abcdef1" passes, while "Abcdef" (6 characters) is
            // rejected here.
            if (password.length < 7 || !password.hasUppercase || !password.hasLowercase || !password.isAlphaNumeric){
                showAlert(view.context,"!", "Password must meet the requirements")
                return@setOnClickListener
            }

            // A captcha token is requested only after every check passes; if fetching it fails,
            // the trailing failUi handles it, not the registration callbacks.
            AuthHelper.reCaptchaToken(view.context).then { captcha ->
                Handler(Looper.getMainLooper()).post {
                    // The then callback runs on Kovenant's worker context, so this body is posted
                    // to the main looper before register is called and the ProgressDialog, which
                    // needs the UI thread, is built.
                    val promise = AuthHelper.register(view.context, username, email, password, captcha)

                    val progress = ProgressDialog(view.context)
                    progress.setMessage("Loading")
                    // The Cancel button asks Kovenant to cancel the registration promise with an
                    // exception.
                    progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", { dialog, which ->
                        Kovenant.cancel(promise, Exception("Canceled login attempt"))
                    })
                    // The dialog is shown after the promise is created, so the Cancel handler
                    // always has a promise to act on.
                    progress.show()

                    // successUi and failUi run on the UI thread, and each dismisses the dialog
                    // before doing anything else.
                    promise.successUi { response ->
                        progress.dismiss()
                        // The safe cast leaves imm null if the service is not an
                        // InputMethodManager, and in that case the keyboard is left as it is.
                        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }

                    promise.failUi { error ->
                        val exception = IgnError("Registration failed", exception = error)
                        progress.dismiss()
                        // The alert shows the error's own message, or a generic text when the
                        // message is null.
                        Handler(Looper.getMainLooper()).post {
                            showAlert(view.context, "Oops!", error.message ?: "An error occurred")
                        }
                    }
                }
            }.failUi {
                // As on the sign-in screen, a captcha failure shows its own alert.
                showAlert(view.context, "!", "ReCaptcha failed")
                IgnError("Captcha Failed")
            }
        }
        // Conductor attaches the returned view, and the click listener above keeps a reference to
        // it for its alerts and lookups.
        return view
    }

    /**
     * Typing in the username field only hides its error text and icon.
     */
    val usernameTextWatcher: AfterTextWatcher = object : AfterTextWatcher() {
        override fun afterTextChanged(t: Editable) {
            // The controller's view is null when no view is attached, so apply is skipped and a
            // late callback touches nothing.
            view?.apply {
                findViewById<TextView>(R.id.usernameErrorTextView).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.usernameErrorImageView).visibility = View.INVISIBLE
            }
        }
    }
    val emailTextWatcher: AfterTextWatcher = object : AfterTextWatcher() {
       override fun afterTextChanged(t: Editable) {
            view?.apply {
                val email = t.toString()
                // The error text and the icon use the same test, so they appear together whenever
                // the current text fails isValidEmail.
                var valid = email.isValidEmail
                findViewById<TextView>(R.id.emailErrorTextView).visibility = if (valid) View.INVISIBLE else View.VISIBLE
                findViewById<ImageView>(R.id.emailErrorImageView).visibility = if (!valid) View.VISIBLE else View.INVISIBLE
            }
        }
    }
    val passwordTextWatcher: AfterTextWatcher = object : AfterTextWatcher() {
        override fun afterTextChanged(t: Editable) {
            view?.apply {
                val res = view?.getResources()!!

                val password = t.toString()
                // The first edit reveals all four requirement rows, and no step here hides them
                // again.
                findViewById<RelativeLayout>(R.id.passwordCharCountView).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.passwordLowercaseView).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.passwordUppercaseView).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.passwordAlphanumericView).visibility = View.VISIBLE

                // Each failed rule clears allValid, which controls the error icon at the end; for
                // example, "abc" fails the length and uppercase rules and passes lowercase and
                // alphanumeric, so two rows turn red and the icon shows.
                var allValid = true
                var goodPasswordColor = ResourcesCompat.getColor(res, R.color.ignApproveGreen, null)
                var badPasswordColor = ResourcesCompat.getColor(res, R.color.ignRed, null);

                // A length above 6 means at least 7 characters, the same bound the sign-up click
                // enforces.
                if (password.length > 6) {
                    findViewById<TextView>(R.id.passwordCharCountCheckTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.passwordCharCountTextView).setTextColor(goodPasswordColor)
                } else {
                    findViewById<TextView>(R.id.passwordCharCountCheckTextView).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.passwordCharCountTextView).setTextColor(badPasswordColor)
                    allValid = false
                }

                if (password.hasLowercase) {
                    findViewById<TextView>(R.id.passwordLowercaseCheckTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.passwordLowercaseTextView).setTextColor(goodPasswordColor)
                } else {
                    findViewById<TextView>(R.id.passwordLowercaseCheckTextView).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.passwordLowercaseTextView).setTextColor(badPasswordColor)
                    allValid = false
                }

                if (password.hasUppercase) {
                    findViewById<TextView>(R.id.passwordUppercaseCheckTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.passwordUppercaseTextView).setTextColor(goodPasswordColor)
                } else {
                    findViewById<TextView>(R.id.passwordUppercaseCheckTextView).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.passwordUppercaseTextView).setTextColor(badPasswordColor)
                    allValid = false
                }

                // The length test makes this row fail whenever the field is empty.
                if (password.isAlphaNumeric && password.length > 0) {
                    findViewById<TextView>(R.id.passwordAlphanumericCheckTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.passwordAlphanumericTextView).setTextColor(goodPasswordColor)
                } else {
                    findViewById<TextView>(R.id.passwordAlphanumericCheckTextView).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.passwordAlphanumericTextView).setTextColor(badPasswordColor)
                    allValid = false
                }

                findViewById<ImageView>(R.id.passwordErrorImageView).visibility = if (allValid) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Empty bodies for the other two TextWatcher callbacks let each watcher override only
     * afterTextChanged.
     */
    abstract class AfterTextWatcher : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
