package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.android.ads.AdProvider
import landaZo.core.domain.base.BaseUseCase

/** The device's advertising id; null until it is loaded or when there is none. */
internal class LoadAdIdUseCase @Inject constructor(
    private val adProvider: AdProvider
) : BaseUseCase<Unit, String?>() {

    override suspend fun execute(params: Unit): String? = adProvider.getAdId()
}
