package sdk.common.gif

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.ui.GiphyDialogFragment

enum class GiphyTheme { LIGHT, DARK }

class GiphyDialogConfig(val contentRating: RatingType, val theme: GiphyTheme)

/** Told of the GIF the user picks in the dialog. */
interface GiphyDialogCallback {
    fun onGifSelected(media: Media) {}
}

/** The comment screen's GIF picker: Giphy's dialog, limited to the config's rating, in its theme. */
class GiphyDialog {
    /** Giphy's SDK takes the app's key here; the stand-in picker (stubs/) needs none. */
    fun setup(context: Context, apiKey: String) {}

    fun show(config: GiphyDialogConfig, fragmentManager: FragmentManager, tag: String, callback: GiphyDialogCallback) {
        GiphyDialogFragment().apply {
            rating = config.contentRating
            themeId = if (config.theme == GiphyTheme.DARK) android.R.style.Theme_Material_Dialog_Alert
            else android.R.style.Theme_Material_Light_Dialog_Alert
            gifSelectionListener = { callback.onGifSelected(it); dismiss() }
        }.show(fragmentManager, tag)
    }
}
