package landaZo.core.view

import android.widget.Spinner

/**
 * Hears SortSpinner open its dropdown.
 */
interface OnSpinnerEventsListener {
    fun onSpinnerOpened(spinner: Spinner)
}
