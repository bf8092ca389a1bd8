/*
 * Reads a post's A/B test groups, taking the post id as its whole input, and unwraps the
 * repository response into a plain list.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AbTestGroupsRepository

/**
 * The A/B test groups of a post; none when they cannot be had.
 */
internal class GetAbTestGroupUseCase @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository
) : BaseUseCase<String, List<AbTestData>>() {

    /**
     * The Error branch drops its cause, so callers cannot tell a failure apart from a post that
     * has no groups.
     */
    override suspend fun execute(params: String): List<AbTestData> =
        when (val response = abTestGroupsRepository.getAbTestGroups(params)) {
            is LandaZoResponse.Success -> response.data
            is LandaZoResponse.Error -> emptyList()
        }
}
