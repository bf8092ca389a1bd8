/*
 * Extension properties on any View that find a tab's icon and name text views by id.
 */
package kotlinx.android.synthetic.main.tab.view

import android.view.View
import android.widget.TextView
import com.mobile.ign.R

val View.tabIconTextView: TextView get() = findViewById<TextView>(R.id.tabIconTextView)
val View.tabNameTextView: TextView get() = findViewById<TextView>(R.id.tabNameTextView)
