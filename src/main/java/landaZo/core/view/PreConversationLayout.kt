/*
 * Tracks whether this ConstraintLayout is on screen by checking getGlobalVisibleRect on every
 * scroll change of its view tree. It reports the first appearance, later reappearances and each
 * disappearance to a PreConversationVisibilityListener, and it reports its height to a
 * SpotLayoutListener after every layout pass. The scroll listener is added in init, so
 * onDestroyView must be called to detach it and drop both listeners.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import landaZo.common.SpotLayoutListener

class PreConversationLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var isFirstTimeLayoutShown = false
    private var hasPreConversationShown = false
    private var layoutVisibilityListener: PreConversationVisibilityListener? = null
    private var spotLayoutListener: SpotLayoutListener? = null

    private val onScrollChangedListener = object :
        ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            val rect = Rect()
            when {
                // The first-time branch is tested first, so the first visible scroll fires only
                // onPreConversationFirstTimeVisible and not onPreConversationBecameVisible as
                // well.
                isFirstTimeLayoutShown.not() && getGlobalVisibleRect(rect) -> {
                    layoutVisibilityListener?.onPreConversationFirstTimeVisible()
                    // The rect is queried again, so the flags store the visibility at this moment.
                    isFirstTimeLayoutShown = getGlobalVisibleRect(rect)
                    hasPreConversationShown = getGlobalVisibleRect(rect)
                }
                hasPreConversationShown.not() && getGlobalVisibleRect(rect) -> {
                    layoutVisibilityListener?.onPreConversationBecameVisible()
                    hasPreConversationShown = getGlobalVisibleRect(rect)
                }
                // This branch fires once per transition from shown to hidden, because the flag
                // becomes false until the layout is visible again.
                hasPreConversationShown && getGlobalVisibleRect(rect).not() -> {
                    layoutVisibilityListener?.onPreConversationBecomeInvisible()
                    hasPreConversationShown = getGlobalVisibleRect(rect)
                }
            }
        }
    }

    init {
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    fun onFirstTimeVisibleForUserListener(listener: PreConversationVisibilityListener) {
        layoutVisibilityListener = listener
    }

    fun registerSpotLayoutListener(listener: SpotLayoutListener) {
        spotLayoutListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout so that height reflects the new bounds, and it is called on
        // every pass even when the size did not change.
        spotLayoutListener?.heightDidChange(height)
    }

    fun onDestroyView() {
        layoutVisibilityListener = null
        spotLayoutListener = null
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
    }

    fun isPreConversationShown() = hasPreConversationShown
}
