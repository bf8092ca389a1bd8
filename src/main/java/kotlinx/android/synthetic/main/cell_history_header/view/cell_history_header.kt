package kotlinx.android.synthetic.main.cell_history_header.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_history_header that the code reads (the retired synthetic plugin wrote these).
val View.calendarTextView: TextView get() = findViewById<TextView>(R.id.calendarTextView)
val View.timestampTextView: TextView get() = findViewById<TextView>(R.id.timestampTextView)
val View.clockTextView: TextView get() = findViewById<TextView>(R.id.clockTextView)
