/*
 * Gives typed access to the views of the cell_deck_item layout: each property calls findViewById
 * on its receiver on every read, casting to the declared type, with no caching.
 */
package kotlinx.android.synthetic.main.cell_deck_item.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_deck_item that the code reads (the retired synthetic plugin wrote these).
val View.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)
val View.progressTextView: TextView get() = findViewById<TextView>(R.id.progressTextView)
/**
 * Typed as FrameLayout whatever the name says; the cast follows the declared type.
 */
val View.dimensionRatioConstraintLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.dimensionRatioConstraintLayout)
val View.imageView: ImageView get() = findViewById<ImageView>(R.id.imageView)
/**
 * Also declared in cell_content_feed's package; the import decides which is used.
 */
val View.videoPlayImageView: ImageView get() = findViewById<ImageView>(R.id.videoPlayImageView)
val View.gradientView: LinearLayout get() = findViewById<LinearLayout>(R.id.gradientView)
/**
 * Reads the view anew on every access, like the other properties here.
 */
val View.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)
