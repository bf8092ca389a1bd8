/*
 * Lets the user ask for a password reset email. onCreateView inflates the form, sets its fonts and
 * wires two checks. A text watcher flags non-empty invalid input while the user types. The send
 * button checks the email again, calls AuthHelper.sendForgotPasswordEmail, shows a progress alert
 * bound to the same promise and posts a notification once the promise settles. onChangeEnded sets
 * the window's soft input mode to resize while this controller enters and to pan on any other
 * change.
 */
package com.mobile.ign.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.AuthHelper
import com.mobile.ign.FontHelper
import com.mobile.ign.FontHelper.Font.ARSMAQUETTE_BLACK
import com.mobile.ign.FontHelper.Font.ARSMAQUETTE_REG
import com.mobile.ign.R
import com.mobile.ign.isValidEmail
import com.mobile.ign.showProgressAlert
import com.mobile.ign.tesseract.NotificationHelper

import kotlinx.android.synthetic.main.view_forgot_password.view.emailEditText
import kotlinx.android.synthetic.main.view_forgot_password.view.emailErrorImageView
import kotlinx.android.synthetic.main.view_forgot_password.view.emailErrorTextView
import kotlinx.android.synthetic.main.view_forgot_password.view.messageTextView
import kotlinx.android.synthetic.main.view_forgot_password.view.sendPasswordButton
import kotlinx.android.synthetic.main.view_forgot_password.view.titleTextView

class ForgotPasswordController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_forgot_password, container, false)

        val titleTextView = view.titleTextView
        titleTextView.typeface = FontHelper.get(ARSMAQUETTE_BLACK)

        val messageTextView = view.messageTextView
        messageTextView.typeface = FontHelper.get(ARSMAQUETTE_REG)

        val emailEditText = view.emailEditText
        emailEditText.typeface = FontHelper.get(ARSMAQUETTE_REG)

        val sendPasswordButton = view.sendPasswordButton
        sendPasswordButton.typeface = FontHelper.get(ARSMAQUETTE_REG)

        view.emailEditText
                .addTextChangedListener(object : TextWatcher {
            // This runs after each edit, so the error views follow the field's current text.
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    val enteredText = it.toString()
                    // Empty text hides the error: "abc" shows it, but clearing the field removes
                    // it again.
                    if (!enteredText.isValidEmail && it.isNotEmpty()) {
                        // Only this path sets the error text; the button path at click time shows
                        // the views with whatever text they already hold.
                        view.emailErrorTextView.text = "That email is not valid."
                        view.emailErrorTextView.visibility = View.VISIBLE
                        view.emailErrorImageView.visibility = View.VISIBLE
                    } else {
                        view.emailErrorImageView.visibility = View.INVISIBLE
                        view.emailErrorTextView.visibility = View.INVISIBLE
                    }
                }
            }
            // Both callbacks are empty because only afterTextChanged is used, but TextWatcher
            // requires all three.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        view.sendPasswordButton.setOnClickListener {
            // The field is read again at click time instead of reusing the watcher's result, so
            // empty input is caught here too.
            val textInField = view.emailEditText.text.toString()
            // Invalid or empty input shows the email error and sends nothing.
            if (!textInField.isValidEmail) {
                view.emailErrorTextView.visibility = View.VISIBLE
                view.emailErrorImageView.visibility = View.VISIBLE
                return@setOnClickListener
            }

            view.emailErrorImageView.visibility = View.INVISIBLE
            view.emailErrorTextView.visibility = View.INVISIBLE

            // The request starts as soon as the email passes the check; nothing here stops a
            // second tap from sending another request.
            val promise = AuthHelper.sendForgotPasswordEmail(textInField)
            showProgressAlert(view.context, promise)
            // always runs on success and on failure, so the notification is posted even when the
            // request fails.
            promise.always {
                NotificationHelper.post(NotificationHelper.Name.REPLACE_WITH_EMAIL_SENT)
            }
        }

        return view
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // When the controller has no activity, the soft input mode is left unchanged.
        activity?.let {
            // Resize mode lets the window shrink for the keyboard while this form is shown; any
            // exit change sets pan, so the window leaves this screen in pan mode.
            if (changeType.isEnter) {
                it.window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
            } else {
                it.window.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
            }
        }
    }
}
