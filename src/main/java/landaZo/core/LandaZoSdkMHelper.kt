package landaZo.core

/**
 * Gives the SDK manager of a build that bundles its own (a flavour names its manager class in
 * [MANAGER_CLASS]); this build bundles none, so LandaZoSdkManager falls back to its test or
 * production manager.
 */
internal object LandaZoSdkMHelper {

    private const val MANAGER_CLASS = "landaZo.core.LandaZoSdkFlavorManager"

    @Throws(ClassNotFoundException::class)
    fun newSdkManager(): LandaZoSdkManager =
        Class.forName(MANAGER_CLASS).getDeclaredConstructor().newInstance() as LandaZoSdkManager
}

/** The manager of a test build of the host (its TestBuildConfig class is on the classpath). */
internal class LandaZoSdkTestManager : LandaZoSdkManager()

/** The manager of a production build. */
internal class LandaZoSdkPrdManager : LandaZoSdkManager()
