package kotlinx.android.synthetic.main.cell_swipe_tooltip.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout cell_swipe_tooltip that the code reads (the retired synthetic plugin wrote these).
val View.leftArrowTextView: TextView get() = findViewById<TextView>(R.id.leftArrowTextView)
val View.rightArrowTextView: TextView get() = findViewById<TextView>(R.id.rightArrowTextView)
val View.tooltipTextView: TextView get() = findViewById<TextView>(R.id.tooltipTextView)
val View.borderView: View get() = findViewById<View>(R.id.borderView)
