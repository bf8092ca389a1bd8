/*
 * Hosts the app's top navigation bar and keeps its buttons, icons and fonts in step with the
 * current screen. While attached to a window it listens for UPDATE_TOP_NAV notifications whose
 * extras set the comment count, the saved icon, the right image and the secondary left toggle.
 * setIcons fades both nav containers out, swaps visibility, fonts and text while they are
 * invisible, then fades them back in. The two delegate setters look up child views, so they only
 * work once the layout has been inflated, and each call replaces the click listeners wired by the
 * previous one.
 */
package com.mobile.ign

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.WeakGetSet
import com.mobile.ign.tesseract.runOnMainThreadAfterDelay
import java.io.Serializable

class IgnCoordinatorView(context: Context, attributeSet: AttributeSet): CoordinatorLayout(context, attributeSet)  {

    private var delegate: Delegate? by WeakGetSet()

    private var topNavDelegate: TopNavigationDelegate? by WeakGetSet()

    /**
     * Holds the receivers returned by NotificationHelper.subscribe so teardownSubscribers can pass
     * the same objects back to unsubscribe.
     */
    private var subscribers = mutableListOf<BroadcastReceiver>()

    private fun setupSubscribers() {
        // Tearing down first means a repeated attach replaces the old receiver instead of adding a
        // second one that would apply every update twice.
        teardownSubscribers()
        subscribers = mutableListOf(
            NotificationHelper.subscribe(NotificationHelper.Name.UPDATE_TOP_NAV) {
                // A missing count reads as -1, and only positive counts are shown, so 0 and a
                // missing extra both clear the label.
                val commentCount = it.getIntExtra(KEY_COMMENT_COUNT, -1)
                findViewById<TextView>(R.id.secondaryRightNavTextView).text = if (commentCount > 0) commentCount.thousandRoundedDisplayString else ""

                val isSaved = it.getBooleanExtra(KEY_IS_SAVED, false)
                findViewById<ImageView>(R.id.rightNavImageView).setImageResource(if (isSaved) R.drawable.thumbnail_saved_icon_saved else R.drawable.thumbnail_saved_icon)

                // -1 (extra missing) leaves the container as it is, 0 hides it and any positive
                // value shows it, matching VALUE_HIDE_RIGHT_IMAGE and VALUE_SHOW_RIGHT_IMAGE.
                val showImage = it.getIntExtra(KEY_SHOW_RIGHT_IMAGE, -1)
                if (showImage >= 0) {
                    findViewById<RelativeLayout>(R.id.rightNavImageContainerView).visibility = if (showImage > 0) View.VISIBLE else View.GONE
                }
                // The toggle is written 200 ms later; setIcons also resets this toggle when its
                // fade-out ends, so whichever of the two runs last decides its state.
                runOnMainThreadAfterDelay(200) {
                    // Changing isChecked fires the OnCheckedChangeListener set in
                    // setTheTopNavDelegate, so the delegate hears about notification-driven
                    // changes too. Missing extras leave the toggle unchecked and hidden.
                    findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).isChecked = it.getBooleanExtra(KEY_SET_SECONDARY_LEFT_SELECTED, false)
                    findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).visibility = if (it.getBooleanExtra(KEY_SHOW_SECONDARY_LEFT, false)) View.VISIBLE else View.GONE
                }
            }

        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        // Clearing after unsubscribing makes a second teardown, such as a detach after an earlier
        // setup, pass an empty list.
        subscribers.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupSubscribers()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        teardownSubscribers()
    }

    enum class ViewType {HOME, DONE, ARTICLE, THEATRE, BACK_ONLY, WEBVIEW}

    interface Delegate: Serializable {
        fun currentViewType(): ViewType
    }

    /**
     * Only the left and right handlers must be implemented; the secondary handlers default to
     * doing nothing.
     */
    interface TopNavigationDelegate: Serializable {
        abstract fun leftNavPressed()

        abstract fun rightNavPressed()

        open fun secondaryRightNavPressed() { }

        open fun secondaryLeftNavCheckChanged(newState: Boolean) { }
    }

    /**
     * Extra names that senders of UPDATE_TOP_NAV must use; the private setters keep them read-only
     * outside this class.
     */
    companion object {
        var KEY_IS_SAVED = "KEY_IS_SAVED"
            private set
        var KEY_COMMENT_COUNT = "KEY_COMMENT_COUNT"
            private set
        var KEY_SHOW_SECONDARY_LEFT = "KEY_SHOW_SECONDARY_LEFT"
            private set
        var KEY_SET_SECONDARY_LEFT_SELECTED = "KEY_SET_SECONDARY_LEFT_SELECTED"
            private set
        var KEY_SHOW_RIGHT_IMAGE = "KEY_SHOW_RIGHT_IMAGE"
            private set

        var VALUE_SHOW_RIGHT_IMAGE = 1
            private set
        val VALUE_HIDE_RIGHT_IMAGE = 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<ImageView>(R.id.logo).setOnClickListener {
            NotificationHelper.post(NotificationHelper.Name.POP_TO_HOME)
        }
    }

    /**
     * A null duration becomes 0 and any negative value becomes 300, which splits into 150 ms out
     * and 150 ms in; an odd 301 gives 150 each because of integer division. Even at 0 the swap
     * still happens in the fade-out end callback, not synchronously.
     */
    fun setIcons(viewType: ViewType, animationDuration: Long? = 0) {
        var duration = animationDuration ?: 0L
        if (duration < 0) {
            duration = 300L
        }
        val fadeOutDuration = duration / 2
        val fadeInDuration = duration / 2

        val fadeOut = run {
            val animatorSet = AnimatorSet()
            animatorSet.duration = fadeOutDuration

            // One holder drives both containers, so the left and right sides fade in lockstep.
            val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
            val navContainerFadeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.rightNavContainer), alphaHolder)

            val leftNavContainerFadeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.leftNavContainer), alphaHolder)

            animatorSet.playTogether(
                navContainerFadeAnimator,
                leftNavContainerFadeAnimator
            )
            animatorSet.addListener(
                object : AnimatorListenerAdapter() {
                    // Runs once both containers reach alpha 0, so every visibility, font and text
                    // change below is hidden from the user.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        findViewById<TextView>(R.id.primaryRightNavTextView).visibility = if (viewType == ViewType.HOME) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.primaryRightNavTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)

                        findViewById<RelativeLayout>(R.id.rightNavImageContainerView).visibility = when (viewType) {
                            ViewType.ARTICLE -> View.VISIBLE
                            // WEBVIEW keeps whatever visibility the image container already had,
                            // so a value set through KEY_SHOW_RIGHT_IMAGE survives the type
                            // change.
                            ViewType.WEBVIEW -> findViewById<RelativeLayout>(R.id.rightNavImageContainerView).visibility
                            else -> View.GONE
                        }

                        findViewById<LinearLayout>(R.id.secondaryRightNavContainerView).visibility = if (viewType == ViewType.ARTICLE) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.secondaryRightNavIconTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
                        findViewById<TextView>(R.id.secondaryRightNavTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)

                        findViewById<TextView>(R.id.leftNavTextView).typeface = FontHelper.get(
                            when (viewType) {
                                ViewType.HOME, ViewType.ARTICLE, ViewType.BACK_ONLY, ViewType.WEBVIEW -> FontHelper.Font.FLATICONS
                                else -> FontHelper.Font.ARSMAQUETTE_REG
                            }
                        )

                        findViewById<TextView>(R.id.leftNavTextView).setTextSize(
                            when (viewType) {
                                // setTextSize with a bare float uses scaled pixels, so back-style
                                // types get a 26sp icon and the others 16sp.
                                ViewType.ARTICLE, ViewType.BACK_ONLY, ViewType.WEBVIEW -> 26f
                                else -> 16f
                            }
                        )

                        // Every type change resets the toggle to hidden and unchecked; only a
                        // later UPDATE_TOP_NAV notification can show it again. Unchecking a
                        // checked toggle here also notifies the delegate.
                        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
                        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).textOff = "\uE522"
                        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).textOn = "\uE522"
                        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).visibility = View.GONE
                        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).isChecked = false

                        // THEATRE falls through to the empty branch, so it keeps the previous left
                        // text but switches it to ARSMAQUETTE_REG at 16sp. Only HOME sets the
                        // primary right text, and every other type hides that view.
                        when (viewType) {
                            ViewType.HOME -> run {
                                findViewById<TextView>(R.id.primaryRightNavTextView).text = "\uE4B0"
                                findViewById<TextView>(R.id.leftNavTextView).text = "\uE45A"
                            }
                            ViewType.DONE -> run {
                                findViewById<TextView>(R.id.leftNavTextView).text = "Done"
                            }
                            ViewType.ARTICLE -> run {
                                findViewById<TextView>(R.id.leftNavTextView).text = "\uE5AA"
                            }
                            ViewType.BACK_ONLY -> run {
                                findViewById<TextView>(R.id.leftNavTextView).text = "\uE5AA"
                            }
                            ViewType.WEBVIEW -> run {
                                findViewById<TextView>(R.id.leftNavTextView).text = "\uE5AA"
                            }
                            else -> {}
                        }
                    }
                }
            )
            animatorSet
        }

        // The fade-in has no listener because all changes are already applied by the end of the
        // fade-out.
        val fadeIn = run {
            val animatorSet = AnimatorSet()
            animatorSet.duration = fadeInDuration

            val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
            val navContainerFadeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.rightNavContainer), alphaHolder)

            val leftNavContainerFadeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.leftNavContainer), alphaHolder)

            animatorSet.playTogether(
                navContainerFadeAnimator,
                leftNavContainerFadeAnimator
            )
            animatorSet
        }

        val animatorSet = AnimatorSet()
        // Sequential play makes the fade-in start only after the fade-out, and its end callback,
        // have run.
        animatorSet.playSequentially(
            fadeOut,
            fadeIn
        )
        animatorSet.start()
    }

    /**
     * Applies the delegate's current view type at once with the default 0 duration; a null
     * delegate leaves the icons unchanged.
     */
    fun setTheDelegate(d: Delegate?) {
        delegate = d
        d?.currentViewType()?.let {
            setIcons(it)
        }
    }

    /**
     * The listeners call the passed-in t directly rather than reading topNavDelegate, so changing
     * delegates means calling this method again. Passing null turns every button into a no-op.
     */
    fun setTheTopNavDelegate(t: TopNavigationDelegate?) {
        topNavDelegate = t

        findViewById<TextView>(R.id.primaryRightNavTextView).setOnClickListener {
            t?.rightNavPressed()
        }

        // The image container and the primary right text both report rightNavPressed, so either
        // one acts as the right button.
        findViewById<RelativeLayout>(R.id.rightNavImageContainerView).setOnClickListener {
            t?.rightNavPressed()
        }

        findViewById<LinearLayout>(R.id.secondaryRightNavContainerView).setOnClickListener {
            t?.secondaryRightNavPressed()
        }

        findViewById<TextView>(R.id.leftNavTextView).setOnClickListener {
            t?.leftNavPressed()
        }


        // Fires on user taps and on programmatic isChecked changes alike, including the reset in
        // setIcons and the delayed update from the notification.
        findViewById<ToggleButton>(R.id.secondaryLeftNavToggleButton).setOnCheckedChangeListener { _, isChecked ->
            t?.secondaryLeftNavCheckChanged(isChecked)
        }
    }
}
