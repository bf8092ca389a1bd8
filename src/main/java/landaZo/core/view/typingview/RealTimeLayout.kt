/*
 * Makes a FrameLayout act as a swipeable card. The card follows horizontal drags, and on release
 * or fling it either slides off past the left or right edge or springs back to where the drag
 * began. Each event goes first to a GestureDetector, whose fling handler can start a short
 * off-screen slide. Otherwise onTouchEvent moves x itself. The x captured on ACTION_DOWN is shared
 * by the reset animator and the off-screen animator, and both leave the card there when they
 * finish. A registered TypingLayoutSwipeListener hears of drag start, taps, off-screen and reset.
 */
package landaZo.core.view.typingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import landaZo.core.R

@Suppress("TooManyFunctions", "UnnecessaryAbstractClass")
class RealTimeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cardGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // A fling counts only when its direction matches a side the card's center has already
        // passed, and null events read as x 0. Returning true makes onTouchEvent return at once,
        // so the ACTION_UP carrying the fling skips checkViewPosition and no second animation
        // starts.
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            when {
                (e1?.x ?: 0f) > (e2?.x ?: 0f) && cardBeyondLeftBorder() -> {
                    animateOffScreenLeft(DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION)
                    return true
                }
                (e1?.x ?: 0f) < (e2?.x ?: 0f) && cardBeyondRightBorder() -> {
                    animateOffScreenRight(DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION)
                    return true
                }
            }
            return false
        }

        // Fires only after the double-tap timeout passes with no second tap.
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            typingLayoutActionListener?.onViewClicked()
            return super.onSingleTapConfirmed(e)
        }
    }

    private val gestureDetector = GestureDetector(context, cardGestureListener, null, true)
    private var initialCardPositionX: Float = 0.0f
    private var initialTouchX: Float = 0.0f
    /**
     * Once set to INVALID_POINTER_ID on release, findPointerIndex returns -1, so any later
     * ACTION_MOVE is ignored.
     */
    private var activePointerId: Int = 0
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    private var velocityTracker: VelocityTracker? = null
    private var currentCardAnimator: ObjectAnimator? = null
    private var offScreenAnimator: ValueAnimator? = null
    /**
     * Stays ANIMATION_IN_PROGRESS while the reset animator runs, and ACTION_DOWN starts no new
     * drag until it ends.
     */
    private var animationCycle: AnimationCycle = AnimationCycle.NO_ANIMATION
    private var typingLayoutActionListener: TypingLayoutSwipeListener? = null
    private var isSwipedOffScreen: Boolean = false
    private var isTouchEnabled: Boolean = true
    /**
     * Set when a drag starts and cleared only when a reset or off-screen animation ends, so only
     * one drag is handled at a time.
     */
    internal var isBeingDragged: Boolean = false

    companion object {
        private const val PROPERTY_NAME = "x"
        private const val DEFAULT_OFF_SCREEN_ANIMATION_DURATION = 600L
        private const val DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION = 150L
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector sees every event, even with touch disabled. Returning false on ACTION_DOWN
        // means the rest of that gesture is not delivered to this view.
        if (gestureDetector.onTouchEvent(event)) return true
        if (!isTouchEnabled) return false

        val action = event?.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {

                // The tracker is reused across gestures. It is obtained again only after
                // cancelAllAnimations drops it.
                velocityTracker?.apply {
                    clear()
                } ?: run {
                    velocityTracker = VelocityTracker.obtain()
                }

                // While a reset runs or the last drag is unfinished, a down only refreshes the
                // tracker.
                if (animationCycle == AnimationCycle.NO_ANIMATION && !isBeingDragged) {

                    isBeingDragged = true

                    typingLayoutActionListener?.onViewStartDrag()

                    currentCardAnimator?.cancel()

                    // x is the layout left plus translation, and it is the spot both animators
                    // return the card to.
                    initialCardPositionX = x

                    initialTouchX = event.getX(event.actionIndex)

                    activePointerId = event.getPointerId(0)
                }
            }
            MotionEvent.ACTION_MOVE -> {

                velocityTracker?.addMovement(event)

                val pointerId: Int = event.getPointerId(event.actionIndex)
                val pointerIndex = event.findPointerIndex(activePointerId)

                // In pixels per millisecond, at most 40.
                velocityTracker?.computeCurrentVelocity(1, 40.0f)

                if (pointerIndex != -1) {

                    val newTouchX = event.getX(pointerIndex)

                    // getX is relative to this view, which moves after each step, so delta is the
                    // finger's new offset from its first touch point. For example, a touch at 100
                    // that now reads 130 moves the card 30 px plus the velocity term.
                    val delta = newTouchX - initialTouchX

                    velocityTracker?.also {
                        // The velocity, in px/ms for the pointer at the action index, is added as
                        // extra pixels, so fast drags carry the card further.
                        x += delta + it.getXVelocity(pointerId)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // While an off-screen slide runs, its end handler restores the card, so the
                // release is not judged again.
                if (offScreenAnimator == null) checkViewPosition()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerUpIndex = event.actionIndex
                val pointerId: Int = event.getPointerId(pointerUpIndex)

                if (pointerId == activePointerId) {
                    // Only two pointers are handled. When the active one lifts, the other of
                    // indexes 0 and 1 takes over, and its x becomes the new reference so the card
                    // does not jump.
                    val newPointerIndex = if (pointerUpIndex == 0) 1 else 0
                    initialTouchX = event.getX(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
        }

        return true
    }

    /**
     * Does not call super, so the background drawable keeps its shape and only its tint changes.
     */
    override fun setBackgroundColor(backgroundColor: Int) {

        // wrap the background drawable
        // and tint it with the given color blended with 15% white
        val defaultColor = ColorUtils.blendARGB(backgroundColor, ContextCompat.getColor(context, R.color.landazo_core_white), 0.15f)
        val wrapDrawable = DrawableCompat.wrap(background)
        DrawableCompat.setTint(wrapDrawable, defaultColor)
    }

    private fun animateOffScreenLeft(duration: Long) {
        val holder = PropertyValuesHolder.ofFloat(PROPERTY_NAME, x, x - calculateTransition())
        animateViewOffScreen(duration, holder)
    }

    private fun animateOffScreenRight(duration: Long) {
        val holder = PropertyValuesHolder.ofFloat(PROPERTY_NAME, x, x + calculateTransition())
        animateViewOffScreen(duration, holder)
    }

    /**
     * The ValueAnimator has no target. It only interpolates the values named "x" from the current
     * x to the computed edge, and the update listener applies them.
     */
    private fun animateViewOffScreen(duration: Long, vararg values: PropertyValuesHolder) {

        swipedCardOffScreen()

        offScreenAnimator = ValueAnimator().apply {

            setValues(*values)

            this.duration = duration

            // Sets translationX to the animated x minus the starting x. This lands the card on the
            // animated x as long as its left still equals initialCardPositionX.
            addUpdateListener { animator ->
                translationX = animator.getAnimatedValue(PROPERTY_NAME) as Float - initialCardPositionX
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isBeingDragged = false

                    offScreenAnimator?.removeAllListeners()
                    offScreenAnimator = null

                    // The card is back at its starting x before the listener hears it went off
                    // screen. This also runs on cancel, since cancelAllAnimations cancels before
                    // removing listeners.
                    x = initialCardPositionX

                    typingLayoutActionListener?.onViewOffScreen()
                    super.onAnimationEnd(animation)
                }
            })
        }

        offScreenAnimator?.start()
    }

    private fun swipedCardOffScreen() {
        isSwipedOffScreen = true
    }

    /**
     * Compares the card's center with the screen thirds, and width/2 is integer division. With
     * screenWidth 1080 and width 600, the left test holds for x below 60 and the right test for x
     * above 420.
     */
    private fun cardBeyondLeftBorder() = x + (width / 2) < screenWidth / 3.0f

    private fun cardBeyondRightBorder() = x + (width / 2) > screenWidth - screenWidth / 3.0f

    private fun calculateTransition(): Float {
        // Distance from a horizontally centered view's start to the screen edge,
        // plus the current x offset and the view width
        val spaceLeft = screenWidth - ((screenWidth / 2) - (width / 2))
        val offsetToRealEdge = x
        // With screenWidth 1080, width 600 and x 400, spaceLeft is 1080 - (540 - 300) = 840. The
        // distance is 840 + 400 + 600 = 1840, so a right swipe targets x 2240.
        return spaceLeft + offsetToRealEdge + width
    }

    /**
     * On release, the left test is checked first, and a card between the thirds springs back.
     */
    private fun checkViewPosition() {
        when {
            cardBeyondLeftBorder() -> animateOffScreenLeft(DEFAULT_OFF_SCREEN_ANIMATION_DURATION)
            cardBeyondRightBorder() -> animateOffScreenRight(DEFAULT_OFF_SCREEN_ANIMATION_DURATION)
            else -> resetViewPosition()
        }
    }

    /**
     * The animator is kept so that a later ACTION_DOWN or cancelAllAnimations can cancel it.
     */
    private fun resetViewPosition() {
        currentCardAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(View.X, initialCardPositionX),
            PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
        ).apply {
            duration = 200L

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    animationCycle = AnimationCycle.ANIMATION_IN_PROGRESS
                }

                // Listeners are removed here, but the reference stays until cancelAllAnimations
                // clears it.
                override fun onAnimationEnd(animation: Animator) {
                    isBeingDragged = false

                    currentCardAnimator?.removeAllListeners()

                    animationCycle = AnimationCycle.NO_ANIMATION

                    typingLayoutActionListener?.onViewResetPosition()
                    super.onAnimationEnd(animation)
                }
            })
        }

        currentCardAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        cancelAllAnimations()
        super.onDetachedFromWindow()
    }

    /**
     * Each animator is cancelled before its listeners are removed, so a running animation still
     * reaches its end handler, which clears drag state and notifies the listener.
     */
    fun cancelAllAnimations() {
        currentCardAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        currentCardAnimator = null

        velocityTracker = null

        offScreenAnimator?.apply {
            cancel()
            removeAllListeners()
        }

        offScreenAnimator = null
    }

    fun addSwipeListener(listener: TypingLayoutSwipeListener) {
        typingLayoutActionListener = listener
    }

    // Remove reference to listener
    fun removeListeners() {
        typingLayoutActionListener = null
    }

    /**
     * Takes effect from the next event, including in the middle of a drag.
     */
    fun setTouch(isEnable: Boolean) {
        isTouchEnabled = isEnable
    }
}
