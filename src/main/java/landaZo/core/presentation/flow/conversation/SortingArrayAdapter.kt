/*
 * Spinner adapter whose labels are the sort types' strings, in the same order, so each position
 * maps back to its SortType. Dropdown rows get the theme's brighter background.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.common.sort.SortType
import landaZo.core.utils.applyBrighterThemeBackground

internal class SortingArrayAdapter(
    context: Context,
    private val sortTypes: Array<SortType>,
    @LayoutRes layoutResId: Int,
    textViewResourceId: Int,
    private val themeParams: LandaZoThemeParams
) : ArrayAdapter<String>(
    context,
    layoutResId,
    textViewResourceId,
    sortTypes.map {
        context.getString(it.sortResId)
    }
) {
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = super.getDropDownView(position, convertView, parent).apply {
        // Applied on every call, since the returned view may be a recycled convertView.
        themeParams.applyBrighterThemeBackground(views = arrayOf(this))
    }

    // Indexes sortTypes directly, so position 1 returns sortTypes[1], whose label is item 1. A
    // position out of range throws ArrayIndexOutOfBoundsException.
    fun getSortTypeByPosition(position: Int) = sortTypes[position]
}
