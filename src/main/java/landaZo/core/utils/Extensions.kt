package landaZo.core.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.Constants
import landaZo.core.R

/** The SDK's theme for these params: dark when dark mode is on, else light. */
fun LandaZoThemeParams.getThemeId(context: Context): Int =
    if (isDarkModeEnabled(context)) R.style.LandaZoCoreTheme_Dark else R.style.LandaZoCoreTheme_Light

/** In dark mode the views take the dark colour; in light mode they keep their own background. */
fun LandaZoThemeParams.applyThemeBackground(vararg views: View?) {
    views.firstOrNull()?.context?.let { context ->
        if (isDarkModeEnabled(context)) views.forEach { it?.setBackgroundColor(darkColor) }
    }
}

/** As applyThemeBackground, with the brighter variant of the dark colour (drop downs, cards). */
fun LandaZoThemeParams.applyBrighterThemeBackground(vararg views: View?) {
    views.firstOrNull()?.context?.let { context ->
        if (isDarkModeEnabled(context)) views.forEach { it?.setBackgroundColor(brighterColor) }
    }
}

fun Button.changeButtonColorDynamically(color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

fun changeProgressColorDynamically(progressBar: ProgressBar, color: Int) {
    progressBar.indeterminateTintList = ColorStateList.valueOf(color)
}

/** Shows the view at its wrapped height. */
fun View.expand() {
    layoutParams = layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    visibility = View.VISIBLE
}

/** Takes the view out of the layout. */
fun View.collapse() {
    layoutParams = layoutParams?.apply { height = 0 }
    visibility = View.GONE
}

fun Context.copyToClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText(getString(R.string.landazo_core_copy), text))
}

@JvmName("copyTextToClipboard")
fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text)

fun openURL(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/** Dark status bar icons, for a light toolbar. */
fun Activity.showLightStatusBar() {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
}

private fun Context.themed(themeId: Int?): Context = themeId?.let { ContextThemeWrapper(this, it) } ?: this

/**
 * A dialog with the message, a positive button and an optional negative one; the title is
 * left out for Constants.NO_ALERT_DIALOG_TITLE.
 */
fun Context.showAlertDialog(
    messageId: Int,
    positiveButtonTextId: Int,
    onPositive: () -> Unit,
    negativeButtonTextId: Int = R.string.landazo_core_cancel,
    onNegative: () -> Unit = {},
    titleId: Int = Constants.NO_ALERT_DIALOG_TITLE,
    themeId: Int? = null
): AlertDialog = AlertDialog.Builder(themed(themeId))
    .setMessage(messageId)
    .setPositiveButton(positiveButtonTextId) { _, _ -> onPositive() }
    .setNegativeButton(negativeButtonTextId) { _, _ -> onNegative() }
    .apply { if (titleId != Constants.NO_ALERT_DIALOG_TITLE) setTitle(titleId) }
    .show()

fun Context.showAlertDialogWithOkButton(
    messageId: Int,
    buttonTextId: Int,
    onOk: (() -> Unit)? = null,
    titleId: Int = Constants.NO_ALERT_DIALOG_TITLE,
    themeId: Int? = null
): AlertDialog = AlertDialog.Builder(themed(themeId))
    .setMessage(messageId)
    .setPositiveButton(buttonTextId) { _, _ -> onOk?.invoke() }
    .apply { if (titleId != Constants.NO_ALERT_DIALOG_TITLE) setTitle(titleId) }
    .show()

fun Context.showArticleImage(url: String?, imageView: ImageView) {
    Glide.with(imageView).load(url).placeholder(R.drawable.landazo_core_article_placeholder).into(imageView)
}

/** A user's avatar from its image id, in a circle. */
fun Context.showAvatarImage(imageId: String?, imageView: ImageView) {
    val url = imageId?.takeIf { it.isNotEmpty() }?.let { Constants.BASE_CLOUDINARY_URL + Constants.AVATAR_URL + it }
    Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform())
        .placeholder(R.drawable.landazo_core_ic_avatar_default).into(imageView)
}

@JvmName("showAvatarImageIn")
fun showAvatarImage(context: Context?, imageId: String?, imageView: ImageView) {
    (context ?: imageView.context).showAvatarImage(imageId, imageView)
}

fun Context.showSharedMenu(link: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
    startActivity(Intent.createChooser(send, getString(R.string.landazo_core_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The comment menu: share and report, and delete on the user's own comment. */
fun Context.showCommentAction(
    isOwnComment: Boolean,
    onShare: () -> Unit,
    onReport: () -> Unit,
    onDelete: () -> Unit,
    themeId: Int? = null
): AlertDialog {
    val actions = mutableListOf(R.string.landazo_core_share to onShare, R.string.landazo_core_report to onReport)
    if (isOwnComment) actions.add(R.string.landazo_core_delete to onDelete)
    return AlertDialog.Builder(themed(themeId))
        .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
        .show()
}

/** A moderator's menu: delete only. */
fun Context.showModerationCommentAction(onDelete: () -> Unit, themeId: Int? = null): AlertDialog =
    AlertDialog.Builder(themed(themeId))
        .setItems(arrayOf(getString(R.string.landazo_core_delete))) { _, _ -> onDelete() }
        .show()
