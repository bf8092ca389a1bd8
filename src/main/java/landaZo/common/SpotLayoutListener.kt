package landaZo.common

/**
 * Told the pre-conversation's height in pixels on each layout pass, so the host can size its
 * container.
 */
interface SpotLayoutListener {
    fun heightDidChange(height: Int)
}
