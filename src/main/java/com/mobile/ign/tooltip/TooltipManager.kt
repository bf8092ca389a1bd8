package com.mobile.ign.tooltip

import android.text.Spannable
import android.view.View
import java.lang.ref.WeakReference

/** Shows [TooltipPopup]s over the view that its delegate (the navigation root) hands it. */
object TooltipManager {

    interface Delegate {
        fun getTooltipParent(): View?
    }

    private var delegate: WeakReference<Delegate>? = null

    fun setup(delegate: Delegate) {
        this.delegate = WeakReference(delegate)
    }

    /** Shows a tooltip at [gravity] over the delegate's view; null while there is no view. */
    fun show(title: String, message: Spannable, gravity: Int, theme: TooltipPopup.Theme = TooltipPopup.Theme.DARK): TooltipPopup? {
        val parent = delegate?.get()?.getTooltipParent() ?: return null
        return TooltipPopup(parent.context, title, message, gravity = gravity, theme = theme).also {
            it.showAtLocation(parent, gravity, 0, 0)
        }
    }
}
