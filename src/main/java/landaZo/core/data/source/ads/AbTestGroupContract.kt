/*
 * Pairs a remote source that fetches a post's A/B test groups, wrapped in LandaZoResponse, with a
 * local store that saves, lists, updates single entries and clears them.
 */
package landaZo.core.data.source.ads

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AbTestData

internal interface AbTestGroupContract {
    interface Local {
        suspend fun getAbTestGroups(): List<AbTestData>
        suspend fun saveAbTestGroups(abTestGroups: List<AbTestData>)
        suspend fun updateAbTestGroups(abTestData: AbTestData)
        fun clearTestGroups()
    }

    interface Remote {
        suspend fun getAbTestGroupData(postId: String): LandaZoResponse<List<AbTestData>>
    }
}
