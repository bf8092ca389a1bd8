package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AbTestGroupsRepository

/** Puts this device into another group of an A/B test, until the groups are fetched again. */
internal class UpdateAbTestGroupUseCase @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository
) : BaseUseCase<AbTestData, Unit>() {

    override suspend fun execute(params: AbTestData) = abTestGroupsRepository.updateAbTestGroup(params)
}
