package landaZo.core

import landaZo.core.inerfaces.NavigationManager

/**
 * The NavigationManager a conversation screen holds.
 */
class NavigationManagerImpl : NavigationManager
