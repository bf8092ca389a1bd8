package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.UserRepository

/** The current user as the server knows them (a guest at first), asked for under a post id. */
internal class GetUserUseCase @Inject constructor(
    private val userRepository: UserRepository
) : BaseUseCase<String, LandaZoResponse<User>>() {

    override suspend fun execute(params: String): LandaZoResponse<User> = userRepository.getUser(params)
}
