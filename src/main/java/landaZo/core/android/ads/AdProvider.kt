package landaZo.core.android.ads

/**
 * Gives the device's advertising id once it is loaded; null until then or when there is none.
 */
interface AdProvider {
    fun getAdId(): String?
}
