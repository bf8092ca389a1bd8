// Stand-in for Toro's Container (im.ene.toro, not served): a RecyclerView that hosts the players of its cells.
// When scrolling settles, the first cell that wants to play is initialized and played; the others pause.
package im.ene.toro.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import im.ene.toro.ToroPlayer

open class Container @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val initialized = mutableSetOf<ToroPlayer>()

    init {
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}

            override fun onChildViewDetachedFromWindow(view: View) {
                (getChildViewHolder(view) as? ToroPlayer)?.let { if (initialized.remove(it)) it.release() }
            }
        })
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) dispatchPlayers()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (scrollState == SCROLL_STATE_IDLE) dispatchPlayers()
    }

    private fun dispatchPlayers() {
        val players = (0 until childCount).mapNotNull { getChildViewHolder(getChildAt(it)) as? ToroPlayer }
        val chosen = players.sortedBy { it.playerOrder }.firstOrNull { it.wantsToPlay() }
        players.filter { it != chosen && it.isPlaying }.forEach { it.pause() }
        chosen?.let {
            if (initialized.add(it)) it.initialize(this, it.currentPlaybackInfo)
            if (!it.isPlaying) it.play()
            it.onSettled(this)
        }
    }
}
