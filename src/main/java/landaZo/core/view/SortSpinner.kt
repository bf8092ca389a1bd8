package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

internal class SortSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatSpinner(context, attrs) {
    private var openInitiated = false
    private var listener: OnSpinnerEventsListener? = null

    override fun performClick(): Boolean {
        // register that the Spinner was opened so we have a status indicator for the activity(which may lose focus for some other reasons)
        openInitiated = true
        listener?.onSpinnerOpened(this)
        return super.performClick()
    }

    /**
     * The dropdown popup takes window focus, so getting it back after an open counts as the popup
     * closing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (openInitiated && hasFocus) {
            performClosedEvent()
        }
    }

    /**
     * The Spinner's list popup is now hidden.
     */
    private fun performClosedEvent() {
        // Only the flag is reset, and the listener gets no close callback.
        openInitiated = false
    }

    /**
     * Register the listener which will listen for events.
     */
    fun setSpinnerEventsListener(onSpinnerEventsListener: OnSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener
    }
}
