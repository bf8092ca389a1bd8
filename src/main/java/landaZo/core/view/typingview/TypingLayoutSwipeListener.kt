package landaZo.core.view.typingview

/**
 * What RealTimeLayout reports of the user's taps and swipes.
 */
interface TypingLayoutSwipeListener {
    fun onViewClicked()
    fun onViewStartDrag()
    fun onViewOffScreen()
    fun onViewResetPosition()
}
