/*
 * Extension properties over any View that find the forgot-password form's views by id, searching
 * again on each read.
 */
package kotlinx.android.synthetic.main.view_forgot_password.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.mobile.ign.R

/**
 * Uses the same R.id.titleTextView as the same-named property in the email-sent package, so either
 * import finds the same view.
 */
val View.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)
val View.messageTextView: TextView get() = findViewById<TextView>(R.id.messageTextView)
val View.emailEditText: EditText get() = findViewById<EditText>(R.id.emailEditText)
val View.sendPasswordButton: Button get() = findViewById<Button>(R.id.sendPasswordButton)
val View.emailErrorTextView: TextView get() = findViewById<TextView>(R.id.emailErrorTextView)
val View.emailErrorImageView: ImageView get() = findViewById<ImageView>(R.id.emailErrorImageView)
