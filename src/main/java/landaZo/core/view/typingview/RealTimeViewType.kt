package landaZo.core.view.typingview

/**
 * What the realtime indicator shows: users typing, or new messages waiting (blitz).
 */
enum class RealTimeViewType {
    TYPING,
    BLITZ
}
