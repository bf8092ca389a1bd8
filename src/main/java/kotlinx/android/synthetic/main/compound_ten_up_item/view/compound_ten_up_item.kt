package kotlinx.android.synthetic.main.compound_ten_up_item.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

// Accessors for the ids of layout compound_ten_up_item that the code reads (the retired synthetic plugin wrote these).
val View.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)
val View.typeTextView: TextView get() = findViewById<TextView>(R.id.typeTextView)
