/*
 * Converts remote ad and A/B test response models into domain models, nesting mappers so a config
 * maps its tags and each tag maps its size. Both mappers that produce cached objects stamp them
 * with the device clock at mapping time.
 */
package landaZo.core.data.remote

import landaZo.core.data.remote.model.AbDataRemote
import landaZo.core.data.remote.model.AbTestDataRemote
import landaZo.core.data.remote.model.AdConfigRemote
import landaZo.core.data.remote.model.AdTagRemote
import landaZo.core.data.remote.model.AdTagSizeRemote
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.AdTag
import landaZo.core.domain.model.AdTagSize

internal object AdRemoteMapper {

    internal object AdConfigMapper {

        /**
         * lastRefreshedTime comes from System.currentTimeMillis() at conversion, not from the
         * response; a null tag list stays null.
         */
        fun toDomain(adConfigRemote: AdConfigRemote): AdConfig = AdConfig(
            geo = adConfigRemote.geo,
            monetizationId = adConfigRemote.monetizationId,
            success = adConfigRemote.success,
            tags = adConfigRemote.tags?.map { AdTagMapper.toDomain(it) },
            lastRefreshedTime = System.currentTimeMillis()
        )
    }

    internal object AdTagMapper {

        /**
         * A missing size stays null instead of becoming an empty size.
         */
        fun toDomain(adTagRemote: AdTagRemote): AdTag = AdTag(
            code = adTagRemote.code,
            component = adTagRemote.component,
            id = adTagRemote.id,
            name = adTagRemote.name,
            server = adTagRemote.server,
            size = adTagRemote.size?.let { AdTagSizeMapper.toDomain(it) },
            type = adTagRemote.type
        )
    }

    internal object AdTagSizeMapper {

        fun toDomain(adTagSize: AdTagSizeRemote): AdTagSize = AdTagSize(
            width = adTagSize.width,
            height = adTagSize.height
        )
    }

    internal object AbDataMapper {

        /**
         * Produces one domain entry per remote entry in the same order; each entry gets its own
         * timestamp, which may differ slightly.
         */
        fun toDomain(abDataRemote: AbDataRemote): List<AbTestData> = abDataRemote.abData.map {
            AbTestGroupMapper.toDomain(it)
        }
    }

    internal object AbTestGroupMapper {

        /**
         * As with AdConfig, the refresh time records when mapping ran.
         */
        fun toDomain(abTestGroup: AbTestDataRemote): AbTestData = AbTestData(
            testName = abTestGroup.testName,
            group = abTestGroup.group,
            lastRefreshedTime = System.currentTimeMillis()
        )
    }
}
