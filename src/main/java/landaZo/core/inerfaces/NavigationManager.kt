package landaZo.core.inerfaces

/**
 * Moves between the SDK's screens.
 */
interface NavigationManager
