// Stand-in for Giphy's GIF picker (Giphy's SDK and service are not served): a dialog listing the
// small set of GIFs it holds that the rating allows; a tap hands the picked GIF to the listener.
package com.giphy.sdk.ui

import android.app.Dialog
import android.os.Bundle
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RatingType

class GiphyDialogFragment : DialogFragment() {
    var rating: RatingType = RatingType.pg13
    var themeId: Int = 0
    var gifSelectionListener: ((Media) -> Unit)? = null

    private val gifs get() = GIFS.filter { it.second <= rating }.map { it.first }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), themeId)
            .setItems(gifs.map { it.id }.toTypedArray()) { _, i -> gifSelectionListener?.invoke(gifs[i]) }
            .create()

    companion object {
        private fun gif(id: String, w: Int, h: Int, rating: RatingType) =
            Media(id, Images(Image("https://media.gifs.example/$id.gif", w, h))) to rating

        private val GIFS = listOf(
            gif("thumbs-up", 480, 270, RatingType.g),
            gif("applause", 400, 300, RatingType.g),
            gif("mind-blown", 320, 240, RatingType.pg),
            gif("facepalm", 500, 281, RatingType.pg13),
            gif("rage-quit", 480, 360, RatingType.r)
        )
    }
}
