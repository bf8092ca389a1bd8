package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.repository.UserRepository

/** The current user's id, as last saved on this device. */
internal class GetUserIdUseCase @Inject constructor(private val userRepository: UserRepository) {
    suspend fun execute(): String? = userRepository.getUserId()
}
