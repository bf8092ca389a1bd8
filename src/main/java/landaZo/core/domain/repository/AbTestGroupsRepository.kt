package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData

internal interface AbTestGroupsRepository {
    suspend fun saveAbTestGroups(listAbTestGroups: List<AbTestData>)
    /**
     * Both getAbTestGroups and fetchAbTestGroup wrap the groups in LandaZoResponse, so callers must
     * handle the Error case.
     */
    suspend fun getAbTestGroups(postId: String): LandaZoResponse<List<AbTestData>>
    suspend fun fetchAbTestGroup(postId: String): LandaZoResponse<List<AbTestData>>
    suspend fun updateAbTestGroup(testGroup: AbTestData)
    fun clearTestGroups()
    suspend fun getRelevantAbTestData(postId: String, isWebAdsEnabled: Boolean): AdProviderType
    suspend fun getRelevantAdsWebViewData(postId: String): String?
}
