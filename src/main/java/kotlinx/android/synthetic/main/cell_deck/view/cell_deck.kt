package kotlinx.android.synthetic.main.cell_deck.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.mobile.ign.R

// Accessors for the ids of layout cell_deck that the code reads (the retired synthetic plugin wrote these).
val View.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
