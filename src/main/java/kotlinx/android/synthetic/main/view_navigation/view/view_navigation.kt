/*
 * Extension properties over any View that find the bottom bar and its four tabs. Each tab's
 * container, icon and label is looked up by its own id on each read.
 */
package kotlinx.android.synthetic.main.view_navigation.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.R

val View.bottomBar: LinearLayout get() = findViewById<LinearLayout>(R.id.bottomBar)
/**
 * Tabs are found directly from the receiver, not from bottomBar, so the receiver only needs to
 * hold them somewhere in its subtree.
 */
val View.tabHome: LinearLayout get() = findViewById<LinearLayout>(R.id.tabHome)
val View.tabReviews: LinearLayout get() = findViewById<LinearLayout>(R.id.tabReviews)
val View.tabSaved: LinearLayout get() = findViewById<LinearLayout>(R.id.tabSaved)
val View.tabGameHelp: LinearLayout get() = findViewById<LinearLayout>(R.id.tabGameHelp)
val View.tabHomeIcon: ImageView get() = findViewById<ImageView>(R.id.tabHomeIcon)
val View.tabReviewsIcon: ImageView get() = findViewById<ImageView>(R.id.tabReviewsIcon)
val View.tabSavedIcon: ImageView get() = findViewById<ImageView>(R.id.tabSavedIcon)
val View.tabGameHelpIcon: ImageView get() = findViewById<ImageView>(R.id.tabGameHelpIcon)
val View.tabHomeLabel: TextView get() = findViewById<TextView>(R.id.tabHomeLabel)
val View.tabReviewsLabel: TextView get() = findViewById<TextView>(R.id.tabReviewsLabel)
val View.tabSavedLabel: TextView get() = findViewById<TextView>(R.id.tabSavedLabel)
val View.tabGameHelpLabel: TextView get() = findViewById<TextView>(R.id.tabGameHelpLabel)
