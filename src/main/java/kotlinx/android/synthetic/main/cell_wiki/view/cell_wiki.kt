/*
 * Extension properties that find the views of a wiki cell by id under any View receiver, such as
 * the inflated cell's root. Each read runs findViewById again over the receiver's subtree, so a
 * caller that touches a view often can keep the result in a local.
 */
package kotlinx.android.synthetic.main.cell_wiki.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_wiki that the code reads (the retired synthetic plugin wrote these).
val View.wikiSubtitleTextView: TextView get() = findViewById<TextView>(R.id.wikiSubtitleTextView)
val View.wikiTitleTextView: TextView get() = findViewById<TextView>(R.id.wikiTitleTextView)
val View.wikiDescripTextView: TextView get() = findViewById<TextView>(R.id.wikiDescripTextView)
val View.readIconTextView: TextView get() = findViewById<TextView>(R.id.readIconTextView)
val View.readLabelTextView: TextView get() = findViewById<TextView>(R.id.readLabelTextView)
val View.commentIconTextView: TextView get() = findViewById<TextView>(R.id.commentIconTextView)
val View.commentLabelTextView: TextView get() = findViewById<TextView>(R.id.commentLabelTextView)
/**
 * The count and the two comment views are separate ids, so one can be set without touching the
 * others.
 */
val View.commentCountTextView: TextView get() = findViewById<TextView>(R.id.commentCountTextView)
val View.saveLabelTextView: TextView get() = findViewById<TextView>(R.id.saveLabelTextView)
/**
 * The save button is a LinearLayout, and its image is looked up on its own through
 * saveButtonImage.
 */
val View.saveButtonView: LinearLayout get() = findViewById<LinearLayout>(R.id.saveButtonView)
val View.saveButtonImage: ImageView get() = findViewById<ImageView>(R.id.saveButtonImage)
val View.wikiImage: ImageView get() = findViewById<ImageView>(R.id.wikiImage)
