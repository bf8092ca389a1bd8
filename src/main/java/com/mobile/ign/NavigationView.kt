/*
 * Implements a four-tab bottom navigation bar that tints the selected tab, reports tab taps to a
 * delegate and can slide itself offscreen. onFinishInflate sets the starting look with Home active
 * and attaches one click listener to all four tabs. A tap on a different tab goes through
 * setViewByTabId, which recolors the tabs, records currentlySelectedTab and logs an analytics
 * event, before the delegate hears onTabSelected. A tap on the tab already selected only calls
 * onTabReselected. Hiding works by pushing the bar's bottom margin negative, either at once on
 * attach or through the two animators.
 */
package com.mobile.ign

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mobile.ign.AnalyticsManager.AnalyticsEvent
import com.mobile.ign.tesseract.WeakGetSet
import kotlinx.android.synthetic.main.view_navigation.view.*
import java.io.Serializable

/**
 * The only constructor needs an AttributeSet, so this view is built by layout inflation rather
 * than in code.
 */
class NavigationView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet)
    : RelativeLayout(context, attributeSet) {
    /**
     * Resolved once at construction and used both as the PorterDuff tint on icon drawables and as
     * the label text color.
     */
    val activeColor = resources.getColor(R.color.ignRed)
    val inactiveColor = resources.getColor(R.color.ignCoolGrey)
    /**
     * Read only in onAttachedToWindow, so it takes effect only if set before the view is attached.
     */
    var shouldHideBottomBar = false

    var delegate: Delegate? by WeakGetSet()

    enum class ViewName {
        HOME,
        REVIEWS,
        SAVED,
        GAMEHELP,
    }

    interface Delegate : Serializable {
        fun onTabSelected(viewName: ViewName)
        fun onTabReselected(viewName: ViewName)
    }

    /**
     * Assigned in onFinishInflate, so reading it earlier throws; the click listener compares the
     * tapped view to it by reference to tell a reselect from a new selection.
     */
    lateinit var currentlySelectedTab: View

    /**
     * Any id other than the four tabs falls back to HOME, so an unknown view is reported as the
     * Home tab.
     */
    private fun viewNameForId(itemId: Int): ViewName {
        var selectedViewName: ViewName = ViewName.HOME

        when (itemId) {
            R.id.tabHome -> selectedViewName = ViewName.HOME
            R.id.tabReviews -> selectedViewName = ViewName.REVIEWS
            R.id.tabSaved -> selectedViewName = ViewName.SAVED
            R.id.tabGameHelp -> selectedViewName = ViewName.GAMEHELP
        }

        return selectedViewName
    }

    /**
     * The height is read when the animator is built, so an unmeasured bar with height 0 gives a
     * 0-to-0 animation that moves nothing. With a 150 px bar the bottom margin runs 0, then toward
     * -75, then -150, sliding the bar below the parent's bottom edge. The caller must start the
     * animator.
     */
    fun getHideBottomNavigationAnimation(): ValueAnimator {
        val slideAnimator = ValueAnimator.ofInt(0, -bottomBar.height)

        slideAnimator.addUpdateListener { updatedAnimation ->
            val marginValue = updatedAnimation.animatedValue as Int

            val bottomBarLayoutParams = bottomBar.layoutParams as RelativeLayout.LayoutParams
            bottomBarLayoutParams.bottomMargin = marginValue

            // Reassigning layoutParams requests a new layout, which makes the changed margin show
            // on every frame.
            bottomBar.layoutParams = bottomBarLayoutParams
        }

        return slideAnimator
    }

    /**
     * Mirrors the hide animator, running the margin from -height back to 0. It also needs a
     * measured bar, and it should start from the hidden state or the bar jumps before it slides.
     */
    fun getShowBottomNavigationAnimation(): ValueAnimator {
        val slideAnimator = ValueAnimator.ofInt(-bottomBar.height, 0)

        slideAnimator.addUpdateListener { updatedAnimation ->
            val marginValue = updatedAnimation.animatedValue as Int

            val bottomBarLayoutParams = bottomBar.layoutParams as RelativeLayout.LayoutParams
            bottomBarLayoutParams.bottomMargin = marginValue
            bottomBar.layoutParams = bottomBarLayoutParams
        }

        return slideAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Places the bar offscreen with no animation, so a screen can open with it already hidden
        // and later reveal it with the show animator.
        if (shouldHideBottomBar) {
            // Get the bottom tab's height, but if it hasn't been measured yet,
            // assume an arbitrary height of 50dp.
            val bottomTabHeight = bottomBar.height.takeIf { it != 0 } ?: 50.dp
            val bottomBarLayoutParams = bottomBar.layoutParams as RelativeLayout.LayoutParams
            bottomBarLayoutParams.bottomMargin = -bottomTabHeight
            bottomBar.layoutParams = bottomBarLayoutParams
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Home starts as the selection to match the tints applied below. Label colors are not set
        // here, so the labels keep their layout colors until the first setViewByTabId call.
        currentlySelectedTab = tabHome

        tabHomeIcon.setImageResource(R.drawable.ic_nav_home_med)
        tabReviewsIcon.setImageResource(R.drawable.ic_nav_reviews)
        tabSavedIcon.setImageResource(R.drawable.ic_nav_saved)
        tabGameHelpIcon.setImageResource(R.drawable.ic_nav_wiki)

        tabHomeLabel.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        tabReviewsLabel.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        tabSavedLabel.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        tabGameHelpLabel.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        tabHomeIcon.drawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP)
        tabReviewsIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
        tabSavedIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
        tabGameHelpIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)


        // This one listener is shared by all four tabs; it decides between reselect and select by
        // reference equality with currentlySelectedTab.
        val tabClickListener = object : OnClickListener {
            override fun onClick(v: View) {
                if(v == currentlySelectedTab) {
                    delegate?.onTabReselected(viewNameForId(v.id))
                } else {
                    val selectedViewName = viewNameForId(v.id)

                    // The visual state and currentlySelectedTab are updated before the delegate is
                    // told, so the delegate already sees the new selection.
                    setViewByTabId(selectedViewName)
                    delegate?.onTabSelected(selectedViewName)
                }
            }
        }

        tabHome.setOnClickListener(tabClickListener)
        tabReviews.setOnClickListener(tabClickListener)
        tabSaved.setOnClickListener(tabClickListener)
        tabGameHelp.setOnClickListener(tabClickListener)
    }

    /**
     * In each branch the chosen tab's icon and label get activeColor, the other three get
     * inactiveColor, currentlySelectedTab is moved, and a per-tab analytics event is tracked.
     * Calling this from code therefore also logs analytics, but it does not notify the delegate.
     */
    fun setViewByTabId(viewName: ViewName) {
        when (viewName) {
            ViewName.HOME -> {
                tabHomeIcon.drawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP)
                tabHomeLabel.setTextColor(activeColor)

                tabReviewsIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabSavedIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabGameHelpIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)

                tabReviewsLabel.setTextColor(inactiveColor)
                tabSavedLabel.setTextColor(inactiveColor)
                tabGameHelpLabel.setTextColor(inactiveColor)

                currentlySelectedTab = tabHome

                AnalyticsManager.track(AnalyticsEvent.CONTENT_TAB_BAR_HOME)

            }
            ViewName.REVIEWS -> {
                tabReviewsIcon.drawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP)
                tabReviewsLabel.setTextColor(activeColor)

                tabHomeIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabSavedIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabGameHelpIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)

                tabHomeLabel.setTextColor(inactiveColor)
                tabSavedLabel.setTextColor(inactiveColor)
                tabGameHelpLabel.setTextColor(inactiveColor)

                currentlySelectedTab = tabReviews

                AnalyticsManager.track(AnalyticsEvent.CONTENT_TAB_BAR_REVIEWS)

            }
            ViewName.SAVED -> {
                tabSavedIcon.drawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP)
                tabSavedLabel.setTextColor(activeColor)

                tabReviewsIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabHomeIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabGameHelpIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)

                tabReviewsLabel.setTextColor(inactiveColor)
                tabHomeLabel.setTextColor(inactiveColor)
                tabGameHelpLabel.setTextColor(inactiveColor)

                currentlySelectedTab = tabSaved

                AnalyticsManager.track(AnalyticsEvent.CONTENT_TAB_BAR_SAVED)

            }
            ViewName.GAMEHELP -> {
                tabGameHelpIcon.drawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP)
                tabGameHelpLabel.setTextColor(activeColor)

                tabReviewsIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabSavedIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)
                tabHomeIcon.drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP)

                tabReviewsLabel.setTextColor(inactiveColor)
                tabSavedLabel.setTextColor(inactiveColor)
                tabHomeLabel.setTextColor(inactiveColor)

                currentlySelectedTab = tabGameHelp

                AnalyticsManager.track(AnalyticsEvent.CONTENT_TAB_BAR_GAME_HELP)

            }
        }
    }
}
