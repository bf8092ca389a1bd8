package landaZo.core.view.typingview

/**
 * Whether the realtime (typing / blitz) layout is on screen.
 */
enum class TypeViewState {
    SHOW,
    HIDE
}
