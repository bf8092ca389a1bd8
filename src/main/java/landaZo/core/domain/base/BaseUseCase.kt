package landaZo.core.domain.base

/**
 * A use case that turns its input into its result.
 */
abstract class BaseUseCase<I, O> {
    abstract suspend fun execute(params: I): O
}
