package landaZo.core.view.typingview

/**
 * Whether RealTimeLayout is animating back to its place, when no new drag may start.
 */
enum class AnimationCycle {
    NO_ANIMATION,
    ANIMATION_IN_PROGRESS
}
