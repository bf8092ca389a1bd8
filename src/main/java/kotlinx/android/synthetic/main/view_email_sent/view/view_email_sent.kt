/*
 * Looks up the title and message text views of the email-sent view by id on each read.
 */
package kotlinx.android.synthetic.main.view_email_sent.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

val View.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)
val View.messageTextView: TextView get() = findViewById<TextView>(R.id.messageTextView)
