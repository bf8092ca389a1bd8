/*
 * Gives typed access to the views of the cell_content_feed layout as extension properties on View.
 * Each getter runs findViewById on its receiver every time it is read, with no caching, so reading
 * one repeatedly in a bind searches the view tree each time. The generic type decides the cast, so
 * a view of another class fails at the access. Because the declared types are non-null, a view
 * tree lacking the id fails there too rather than yielding null.
 */
package kotlinx.android.synthetic.main.cell_content_feed.view

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_content_feed that the code reads (the retired synthetic plugin wrote these).
val View.saveLabelTextView: TextView get() = findViewById<TextView>(R.id.saveLabelTextView)
/**
 * The save control is three views: saveButtonView is the tappable row, and saveButtonImage and
 * saveLabelTextView sit inside it per this layout.
 */
val View.saveButtonImage: ImageView get() = findViewById<ImageView>(R.id.saveButtonImage)
val View.saveBadgeImageView: ImageView get() = findViewById<ImageView>(R.id.saveBadgeImageView)
val View.commentCountTextView: TextView get() = findViewById<TextView>(R.id.commentCountTextView)
val View.readLabelTextView: TextView get() = findViewById<TextView>(R.id.readLabelTextView)
val View.readIconTextView: TextView get() = findViewById<TextView>(R.id.readIconTextView)
/**
 * Names also declared in other layouts' packages are chosen by import; the receiver must actually
 * contain this layout's ids.
 */
val View.blogrollImageView: ImageView get() = findViewById<ImageView>(R.id.blogrollImageView)
val View.videoPlayImageView: ImageView get() = findViewById<ImageView>(R.id.videoPlayImageView)
val View.previewTextView: TextView get() = findViewById<TextView>(R.id.previewTextView)
val View.imageConstraintLayout: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.imageConstraintLayout)
val View.reviewScoreTextView: TextView get() = findViewById<TextView>(R.id.reviewScoreTextView)
val View.reviewHexContainerViews: RelativeLayout get() = findViewById<RelativeLayout>(R.id.reviewHexContainerViews)
val View.subheadlineTextView: TextView get() = findViewById<TextView>(R.id.subheadlineTextView)
val View.subheadlineContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.subheadlineContainer)
val View.promotedDisclosureTextView: TextView get() = findViewById<TextView>(R.id.promotedDisclosureTextView)
/**
 * The same name is a FrameLayout in cell_schedule's package, so the import decides which cast
 * applies.
 */
val View.potentialVideoParentView: LinearLayout get() = findViewById<LinearLayout>(R.id.potentialVideoParentView)
/**
 * cell_history and cell_history_header declare this same name as a TextView too.
 */
val View.timestampTextView: TextView get() = findViewById<TextView>(R.id.timestampTextView)
val View.headlineTextView: TextView get() = findViewById<TextView>(R.id.headlineTextView)
val View.newBadgeTextView: TextView get() = findViewById<TextView>(R.id.newBadgeTextView)
val View.commentIconTextView: TextView get() = findViewById<TextView>(R.id.commentIconTextView)
val View.commentLabelTextView: TextView get() = findViewById<TextView>(R.id.commentLabelTextView)
/**
 * Along with readWatchButtonView and commentButtonView, typed as LinearLayout; changing any of
 * them to another class in the layout breaks the cast.
 */
val View.saveButtonView: LinearLayout get() = findViewById<LinearLayout>(R.id.saveButtonView)
val View.readWatchButtonView: LinearLayout get() = findViewById<LinearLayout>(R.id.readWatchButtonView)
val View.commentButtonView: LinearLayout get() = findViewById<LinearLayout>(R.id.commentButtonView)
