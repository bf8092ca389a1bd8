/*
 * Finds the support-library TabLayout and ViewPager of a tabbed pager by id on any View.
 */
package kotlinx.android.synthetic.main.view_tabbed_pager.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.mobile.ign.R

val View.tabs: TabLayout get() = findViewById<TabLayout>(R.id.tabs)
val View.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)
