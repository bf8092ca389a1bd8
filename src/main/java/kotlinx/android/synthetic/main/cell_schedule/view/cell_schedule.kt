/*
 * Gives typed access to the views of the cell_schedule layout. Each property runs findViewById on
 * its receiver on every read and casts to the declared type. Several names also exist in other
 * layouts' packages, so an import picks the layout whose ids are expected.
 */
package kotlinx.android.synthetic.main.cell_schedule.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_schedule that the code reads (the retired synthetic plugin wrote these).
val View.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
/**
 * The same name in cell_deck's package also returns a RecyclerView; only the import tells them
 * apart.
 */
val View.liveNowTextView: TextView get() = findViewById<TextView>(R.id.liveNowTextView)
val View.videoTitleTextView: TextView get() = findViewById<TextView>(R.id.videoTitleTextView)
val View.videoDescriptionTextView: TextView get() = findViewById<TextView>(R.id.videoDescriptionTextView)
val View.scheduleTitleTextView: TextView get() = findViewById<TextView>(R.id.scheduleTitleTextView)
val View.fullScheduleTextView: TextView get() = findViewById<TextView>(R.id.fullScheduleTextView)
/**
 * A FrameLayout here but a LinearLayout in cell_content_feed's package; code moved between cells
 * must switch imports to keep the cast right.
 */
val View.potentialVideoParentView: FrameLayout get() = findViewById<FrameLayout>(R.id.potentialVideoParentView)
val View.videoInfoContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.videoInfoContainer)
/**
 * Like the other properties here, it is not cached, so bind code that reads it several times
 * searches the tree each time.
 */
val View.videoImageView: ImageView get() = findViewById<ImageView>(R.id.videoImageView)
