package landaZo.core.view

/**
 * What PreConversationLayout reports as it scrolls into and out of sight.
 */
interface PreConversationVisibilityListener {
    fun onPreConversationFirstTimeVisible()
    fun onPreConversationBecameVisible()
    fun onPreConversationBecomeInvisible()
}
