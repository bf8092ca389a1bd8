package landaZo.core.view.typingview

import android.view.View

/**
 * Joins RealTimeLayout's gestures to its controller: a tap animates and then adds the new messages
 * (blitz); a swipe off screen hides the layout and tells which kind was removed.
 */
internal class TypeLayoutSwipeListener(
    private val controller: RealTimeAnimationController,
    private val onTypingViewRemoved: (RealTimeViewType) -> Unit,
    private val onBlitzViewClicked: () -> Unit
) : TypingLayoutSwipeListener {

    private fun shownType(): RealTimeViewType =
        if (controller.typingView.visibility == View.VISIBLE && controller.typingView.alpha > 0f) RealTimeViewType.TYPING
        else RealTimeViewType.BLITZ

    override fun onViewClicked() {
        if (shownType() == RealTimeViewType.BLITZ) {
            controller.animateClick(controller.realTimeLayout) { onBlitzViewClicked() }
        }
    }

    override fun onViewStartDrag() {
        controller.typingView.cancelAnimation()
    }

    override fun onViewOffScreen() {
        controller.typingView.cancelAnimation()
        controller.realTimeLayout.visibility = View.INVISIBLE
        onTypingViewRemoved(shownType())
    }

    override fun onViewResetPosition() {
        if (shownType() == RealTimeViewType.TYPING) controller.typingView.startAnimation()
    }
}
