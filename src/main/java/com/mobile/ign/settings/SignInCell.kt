/*
 * Binds the account row of the settings list: version text, the signed-in user's name, join date,
 * prime badge and avatar, plus one button that signs out or asks for sign-in. The init block sets
 * fonts and the click handler once per view holder. populate reads UserModel.current each time the
 * row is bound.
 */
package com.mobile.ign.settings

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mobile.ign.AuthHelper
import com.mobile.ign.CircleTransform
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.UserModel
import com.squareup.picasso.Picasso
import org.joda.time.format.DateTimeFormat

class SignInCell(itemView: View) : SettingsController.ViewHolder(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.versionTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.versionNumberTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.usernameTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)
        itemView.findViewById<Button>(R.id.signInOutButton).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.userSinceTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.userImagePlaceholderTextView).typeface =
            FontHelper.get(FontHelper.Font.FLATICONS)

        // The choice is made from UserModel.current at click time, not from what populate last
        // drew, so the action can differ from the button label until the row is rebound.
        itemView.findViewById<Button>(R.id.signInOutButton).setOnClickListener {
            val user = UserModel.current
            if (user != null) {
                AuthHelper.logout(itemView.context)
            } else {
                NotificationHelper.post(NotificationHelper.Name.OPEN_SIGN_IN)
            }
        }
    }

    override fun populate(settingModel: SettingModel) {
        itemView.findViewById<TextView>(R.id.versionNumberTextView).text = "5.0.20"
        val user = UserModel.current
        // Both branches set every field because view holders are reused, so a row first bound for
        // a user and later for no user must hide these views again.
        itemView.findViewById<TextView>(R.id.usernameTextView).visibility = if (user == null) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.usernameTextView).text = user?.displayName
        itemView.findViewById<Button>(R.id.signInOutButton).text = if (user == null) "Sign In" else "Sign Out"
        itemView.findViewById<TextView>(R.id.userSinceTextView).visibility = if (user == null) View.GONE else View.VISIBLE
        // The text is built even with no user, but the label is hidden then, so its content is
        // never seen.
        itemView.findViewById<TextView>(R.id.userSinceTextView).text =
            "Member Since ${dateFormatter.print(user?.createdDate)}"
        // The badge shows only for a non-null user whose isPrime is true.
        itemView.findViewById<ImageView>(R.id.primeBadgeImageView).visibility =
            if (user != null && user.isPrime) View.VISIBLE else View.GONE


        val url = user?.thumbnailUrl
        // With no thumbnail URL, including when signed out, the placeholder text view, set to the
        // icon font in init, takes the image's place.
        if (url == null) {
            itemView.findViewById<ImageView>(R.id.userImageView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.userImagePlaceholderTextView).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.userImagePlaceholderTextView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.userImageView).visibility = View.VISIBLE
            // Picasso loads the image asynchronously and applies CircleTransform before setting it
            // into the view.
            Picasso.get().load(url).transform(CircleTransform()).into(itemView.findViewById<ImageView>(R.id.userImageView))
        }
    }

    companion object {
        /**
         * One formatter is shared by every cell; the pattern gives month/day/two-digit year
         * without leading zeros.
         */
        private val dateFormatter = DateTimeFormat.forPattern("M/d/yy")
    }
}
