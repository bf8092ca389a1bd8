/*
 * Serves A/B test group assignments for a post from a remote source backed by a local cache, and
 * maps the stored group to an ad provider. getAbTestGroups uses the cache while it is still valid
 * and otherwise fetches remotely, caching successful results. fetchAbTestGroup always fetches
 * remotely and falls back to any cached groups on failure. Both share one mutex, so their
 * fetch-and-save steps never interleave.
 */
package landaZo.core.data.repository

import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AbTestGroupsRepository

internal class AbTestGroupRepositoryImpl @Inject constructor(
    private val abTestGroupRemoteDataSourceImpl: AbTestGroupContract.Remote,
    private val abTestGroupLocalDataSource: AbTestGroupContract.Local,
    private val validationTimeHandler: ValidationTimeHandler,
) : AbTestGroupsRepository {
    /**
     * kotlinx Mutex is not reentrant, so code already holding it must not call getAbTestGroups or
     * fetchAbTestGroup, or it would suspend forever.
     */
    private val mutex = Mutex()
    override suspend fun getAbTestGroups(postId: String): LandaZoResponse<List<AbTestData>> =
        mutex.withLock {
            val cachedGroup = abTestGroupLocalDataSource.getAbTestGroups()
            // Freshness is judged only by the first cached entry's lastRefreshedTime, so the whole
            // list is treated as refreshed together.
            if (cachedGroup.isNotEmpty() &&
                validationTimeHandler.isDataValid(cachedGroup.first().lastRefreshedTime)
            ) {
                // withLock is inline, so this return leaves the function and still releases the
                // lock.
                return LandaZoResponse.Success(cachedGroup)
            }
            val abTestGroups = abTestGroupRemoteDataSourceImpl.getAbTestGroupData(postId)
            // A failed remote response is returned unchanged and leaves the cache as it was.
            if (abTestGroups is LandaZoResponse.Success) {
                abTestGroupLocalDataSource.saveAbTestGroups(
                    abTestGroups.data,
                )
            }
            return abTestGroups
        }
    override suspend fun fetchAbTestGroup(postId: String): LandaZoResponse<List<AbTestData>> =
        mutex.withLock {
            return loadAbTestGroupAndSaveLocally(postId)
        }

    /**
     * Writes go straight to the local source without taking the mutex.
     */
    override suspend fun saveAbTestGroups(listAbTestGroups: List<AbTestData>) {
        abTestGroupLocalDataSource.saveAbTestGroups(listAbTestGroups)
    }

    override suspend fun updateAbTestGroup(testGroup: AbTestData) {
        abTestGroupLocalDataSource.updateAbTestGroups(testGroup)
    }

    override suspend fun getRelevantAbTestData(postId: String, isWebAdsEnabled: Boolean): AdProviderType {
        val response = getAbTestGroups(postId)
        if (response is LandaZoResponse.Success) {
            val testData55 = response.data.firstOrNull { it.testName == CURRENT_AB_TEST_NAME }
            val testData56 = response.data.firstOrNull { it.testName == "56" }

            // Group "B" gives GOOGLE_ADS when isWebAdsEnabled is false and WEB_VIEW_ADS when true;
            // a missing entry or an unmatched group gives NO_ADS.
            return when {
                testData55?.group == "A" ||
                    (testData55?.group == "B" && !isWebAdsEnabled) -> {
                    AdProviderType.GOOGLE_ADS
                }
                testData55?.group == "B" && isWebAdsEnabled -> {
                    AdProviderType.WEB_VIEW_ADS
                }

                testData55?.group == "C" -> {
                    AdProviderType.PUBMATIC_ADS
                }

                else -> AdProviderType.NO_ADS
            }
        }
        return AdProviderType.NO_ADS
    }

    override fun clearTestGroups() {
        abTestGroupLocalDataSource.clearTestGroups()
    }

    override suspend fun getRelevantAdsWebViewData(postId: String): String? {
        val response = getAbTestGroups(postId)
        if (response is LandaZoResponse.Success) {
            // Yields null when no entry has that name or when the response is not a success.
            return response.data.firstOrNull { it.testName == "56" }?.group
        }
        return null
    }

    private suspend fun loadAbTestGroupAndSaveLocally(postId: String): LandaZoResponse<List<AbTestData>> {
        val abTestGroups = abTestGroupRemoteDataSourceImpl.getAbTestGroupData(postId)
        if (abTestGroups is LandaZoResponse.Success) {
            abTestGroupLocalDataSource.saveAbTestGroups(
                abTestGroups.data,
            )
            return abTestGroups
        } else {
            // After a remote failure, a non-empty cache is returned as a success whatever its age;
            // an empty cache lets the failure through.
            val cachedGroup = abTestGroupLocalDataSource.getAbTestGroups()
            if (cachedGroup.isNotEmpty()) {
                return LandaZoResponse.Success(cachedGroup)
            }
        }
        return abTestGroups
    }

    companion object {
        /**
         * Name of the current AB test.
         */
        private const val CURRENT_AB_TEST_NAME = "55"
    }
}
