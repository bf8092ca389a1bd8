package kotlinx.android.synthetic.main.cell_history.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_history that the code reads (the retired synthetic plugin wrote these).
val View.iconTextView: TextView get() = findViewById<TextView>(R.id.iconTextView)
val View.actionTextView: TextView get() = findViewById<TextView>(R.id.actionTextView)
val View.timestampTextView: TextView get() = findViewById<TextView>(R.id.timestampTextView)
val View.historyTitleTextView: TextView get() = findViewById<TextView>(R.id.historyTitleTextView)
