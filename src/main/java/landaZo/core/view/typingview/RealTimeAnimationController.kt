/*
 * Runs the show, hide, click and typing-to-blitz animations of a real-time layout and follows a
 * Lifecycle to attach and detach its touch handling. Construction looks up the child views and
 * registers the controller as an observer. ON_RESUME turns touch on and attaches the swipe
 * listener, ON_PAUSE cancels animations and removes listeners, and ON_DESTROY unregisters the
 * observer. showLayout and hideLayout are guarded by the running animators and by typeViewState,
 * which changes only when an animation ends. setViewState swaps the layout's contents between
 * typing and blitz, but only when the type changes.
 */
package landaZo.core.view.typingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder.ofFloat
import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import landaZo.core.domain.model.RealTimeInfo

internal class RealTimeAnimationController(
    private val lifecycle: Lifecycle,
    internal val realTimeLayout: RealTimeLayout,
    typingLayoutId: Int,
    typingViewId: Int,
    typingCountViewId: Int,
    blitzViewId: Int,
    onTypingViewRemoved: (RealTimeViewType) -> Unit,
    onBlitzViewClicked: () -> Unit
) :
    LifecycleObserver {

    /**
     * Kept in a field so its cancel listener can remove itself; each typing-to-blitz switch
     * replaces it.
     */
    private var switchFromTypingToBlitzAnimatorSet: AnimatorSet? = null
    private var clickLayoutAnim: ObjectAnimator? = null
    private var hideLayoutAnim: ObjectAnimator? = null
    private var showLayoutAnim: ObjectAnimator? = null
    /**
     * Starts true and is cleared only by cancelRealTimeAnimations; nothing here sets it back, so
     * after that call showLayout does nothing.
     */
    var needShowLayout = true
        private set
    private val interpolator = AnticipateOvershootInterpolator()
    /**
     * Set only in the end callbacks of the show and hide animators, so it records the last
     * animation that finished, not one still running.
     */
    private var typeViewState = TypeViewState.HIDE
    internal val typingView: TypingView
    private val typingCountView: TextView
    private val blitzView: TextView
    private val typingLayout: LinearLayout
    /**
     * Starts as TYPING, so a first setViewState that also carries TYPING changes nothing.
     */
    private var realTimeViewType: RealTimeViewType = RealTimeViewType.TYPING

    init {
        typingView = realTimeLayout.findViewById(typingViewId)
        typingCountView = realTimeLayout.findViewById(typingCountViewId)
        blitzView = realTimeLayout.findViewById(blitzViewId)
        typingLayout = realTimeLayout.findViewById(typingLayoutId)
        lifecycle.addObserver(this)
    }

    /**
     * Built after init. It is attached on every resume and detached on pause through
     * removeListeners.
     */
    private val typeLayoutSwipeListener = TypeLayoutSwipeListener(
        this,
        onTypingViewRemoved,
        onBlitzViewClicked
    )

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Both are restored on each resume because pause removes the listeners and disableTouch
        // turns touch off.
        realTimeLayout.setTouch(true)
        realTimeLayout.addSwipeListener(typeLayoutSwipeListener)
        // The typing animation restarts only if the show animation already completed, since pause
        // stopped it through cancelAnimations.
        if (typeViewState == TypeViewState.SHOW) {
            typingView.startAnimation()
        }
    }

    fun showLayout(property: Property<*, Float>, animateFrom: Float, animateTo: Float) {
        if (canShowAnimation()) {
            // Made visible before animating because a finished hide leaves the layout INVISIBLE.
            realTimeLayout.visibility = View.VISIBLE
            cancelHideAnimationIfNeed()
            animateTypeLayoutUp(realTimeLayout, property, animateFrom, animateTo)
        }
    }

    /**
     * Show is refused while a show is started or running, after a completed show, while the layout
     * is being dragged, or once needShowLayout is false.
     */
    private fun canShowAnimation(): Boolean =
        needShowLayout && showLayoutAnim?.isRunning != true && showLayoutAnim?.isStarted != true &&
            typeViewState != TypeViewState.SHOW && !realTimeLayout.isBeingDragged

    private fun cancelHideAnimationIfNeed() {
        if (hideLayoutAnim?.isStarted == true || hideLayoutAnim?.isRunning == true) {
            hideLayoutAnim?.cancel()
        }
    }

    fun setViewState(realtimeInfo: RealTimeInfo) {
        // Info with the same type is ignored even if its counter changed. For example, BLITZ with
        // counter 3 animates the switch, while BLITZ with counter 0 swaps views instantly.
        if (realtimeInfo.realTimeType != realTimeViewType) {
            realTimeViewType = realtimeInfo.realTimeType
            if (realtimeInfo.realTimeType == RealTimeViewType.BLITZ && realtimeInfo.typingCounter > 0) {
                animateFromTypingToBlitz()
            } else if (realtimeInfo.realTimeType == RealTimeViewType.BLITZ && realtimeInfo.typingCounter <= 0) {
                typingView.visibility = View.GONE
                typingCountView.visibility = View.GONE
                blitzView.visibility = View.VISIBLE
            } else if (realtimeInfo.realTimeType == RealTimeViewType.TYPING) {
                typingView.startAnimation()

                // Alpha is reset to 1 because the blitz fade leaves both views at alpha 0.
                typingView.alpha = 1f
                typingCountView.alpha = 1f
                typingView.visibility = View.VISIBLE
                typingCountView.visibility = View.VISIBLE
                blitzView.visibility = View.GONE
            }
        }
    }

    fun hideLayout(property: Property<*, Float>, animateTo: Float) {
        if (canHideAnimation()) {
            cancelShowAnimationIfNeed()
            animateTypeLayoutDown(realTimeLayout, property, animateTo)
        }
    }

    fun disableTouch() = realTimeLayout.setTouch(false)

    /**
     * Unlike showing, hiding ignores needShowLayout and dragging.
     */
    private fun canHideAnimation(): Boolean =
        hideLayoutAnim?.isRunning != true && hideLayoutAnim?.isStarted != true &&
            typeViewState != TypeViewState.HIDE

    private fun cancelShowAnimationIfNeed() {
        if (showLayoutAnim?.isStarted == true || showLayoutAnim?.isRunning == true) {
            showLayoutAnim?.cancel()
        }
    }

    private fun animateTypeLayoutUp(
        view: View,
        property: Property<*, Float>,
        animateFrom: Float,
        animateTo: Float
    ) {
        // view.y jumps to animateFrom whatever property is passed, and only that property is then
        // animated to animateTo.
        view.y = animateFrom
        showLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(
            view, ofFloat(property, animateTo), ofFloat(View.ALPHA, 1f)
        )
        showLayoutAnim?.duration = 250L
        showLayoutAnim?.interpolator = interpolator
        showLayoutAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                typeViewState = TypeViewState.SHOW
                typingView.startAnimation()
                // Removes this listener after the first end so it does not run again.
                showLayoutAnim?.removeAllListeners()
                super.onAnimationEnd(animation)
            }
        })
        showLayoutAnim?.start()
    }

    private fun animateTypeLayoutDown(
        view: View,
        property: Property<*, Float>,
        animateTo: Float
    ) {
        // Fades to alpha 0 while the property moves, both over 250 ms with the
        // anticipate-overshoot curve.
        hideLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(
            view, ofFloat(property, animateTo), ofFloat(View.ALPHA, 0f)
        )
        hideLayoutAnim?.duration = 250L
        hideLayoutAnim?.interpolator = interpolator
        hideLayoutAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                typeViewState = TypeViewState.HIDE
                realTimeLayout.visibility = View.INVISIBLE
                // Writes the final values directly so the layout rests exactly at animateTo and
                // fully transparent.
                view.y = animateTo
                view.alpha = 0f
                hideLayoutAnim?.removeAllListeners()
                super.onAnimationEnd(animation)
            }
        })
        // The typing animation stops as the hide begins, while a show restarts it only after its
        // own animation ends.
        typingView.cancelAnimation()
        hideLayoutAnim?.start()
    }

    internal fun animateClick(view: View, onClickFinished: () -> Unit) {
        // Scales the clicked view toward 1.3 on both axes over 200 ms, shaped by
        // ClickInterpolator.
        clickLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(
            view, ofFloat(View.SCALE_X, 1.3f), ofFloat(View.SCALE_Y, 1.3f)
        )
        clickLayoutAnim?.duration = 200L
        clickLayoutAnim?.interpolator = ClickInterpolator()
        clickLayoutAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The callback runs when the animator ends, so the click action waits for the
                // animation.
                onClickFinished()
                clickLayoutAnim?.removeAllListeners()
                super.onAnimationEnd(animation)
            }
        })
        clickLayoutAnim?.start()
    }

    private fun animateFromTypingToBlitz() {
        // Both typing views fade out over 300 ms, while the blitz slide waits 150 ms and lasts 350
        // ms, so the set ends after 500 ms.
        val fadeOutTypingAnim =
            ObjectAnimator.ofFloat(typingView, View.ALPHA, 1f, 0f).apply { duration = 300L }
        val fadeOutTypingCountAnim =
            ObjectAnimator.ofFloat(typingCountView, View.ALPHA, 1f, 0f).apply {
                duration = 300L
            }

        // Blitz view starts just below the typing layout and slides up into its place
        blitzView.y = typingLayout.y + typingLayout.height
        // The start and end values are read once here. For example, with the typing layout at y
        // 100 and height 40, blitz moves from 140 to 100, and later layout changes are not
        // followed.
        val fromTypingToBlitzAnim = ValueAnimator.ofFloat(
            blitzView.y,
            typingLayout.y
        )
        fromTypingToBlitzAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            blitzView.y = value
        }
        fromTypingToBlitzAnim.startDelay = 150L
        fromTypingToBlitzAnim.duration = 350L

        switchFromTypingToBlitzAnimatorSet = AnimatorSet()
        switchFromTypingToBlitzAnimatorSet?.playTogether(
            fadeOutTypingAnim,
            fadeOutTypingCountAnim, fromTypingToBlitzAnim
        )
        // Only cancellation sets the typing views to GONE; after a normal end they stay VISIBLE at
        // alpha 0.
        switchFromTypingToBlitzAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                typingView.visibility = View.GONE
                typingCountView.visibility = View.GONE
                fromTypingToBlitzAnim.removeAllUpdateListeners()
                switchFromTypingToBlitzAnimatorSet?.removeAllListeners()
            }
        })
        // Shown before the set starts so the slide is visible from its first frame.
        blitzView.visibility = View.VISIBLE
        typingView.cancelAnimation()
        switchFromTypingToBlitzAnimatorSet?.start()
    }

    fun cancelRealTimeAnimations() {
        // Cleared first so no later showLayout can restart anything, then listeners are removed
        // and the observer unregistered.
        needShowLayout = false
        pause()
        destroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        cancelAnimations()
        realTimeLayout.removeListeners()
    }

    internal fun cancelAnimations() {
        // Cancels the layout's own animations, then this controller's show and hide animators,
        // then the typing animation. The click and blitz-switch animators are not touched.
        realTimeLayout.cancelAllAnimations()
        cancelShowAnimationIfNeed()
        cancelHideAnimationIfNeed()
        typingView.cancelAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // After this, lifecycle events no longer reach resume or pause.
        lifecycle.removeObserver(this)
    }
}
