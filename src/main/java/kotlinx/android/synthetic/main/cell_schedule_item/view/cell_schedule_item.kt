package kotlinx.android.synthetic.main.cell_schedule_item.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_schedule_item that the code reads (the retired synthetic plugin wrote these).
val View.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)
val View.weekdayTextView: TextView get() = findViewById<TextView>(R.id.weekdayTextView)
val View.timeTextView: TextView get() = findViewById<TextView>(R.id.timeTextView)
val View.meridiumTextView: TextView get() = findViewById<TextView>(R.id.meridiumTextView)
val View.nowTextView: TextView get() = findViewById<TextView>(R.id.nowTextView)
val View.nowContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.nowContainer)
val View.dateContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.dateContainer)
