// Stand-in for Toro's Container (im.ene.toro, not served): a RecyclerView that hosts the players of its cells.
package im.ene.toro.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

open class Container @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
