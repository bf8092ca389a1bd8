package landaZo.common.options

import android.os.Bundle

import java.io.Serializable

import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.common.sort.SortType

/**
 * Spot.IM conversation container configuration options.
 * contains category of customizations options.
 *
 * @property theme LandaZoThemeParams
 * @property maxCountOfPreConversationComments Int
 * @property article Article?
 * @property sortType SortType?
 */
class ConversationOptions private constructor(val theme: LandaZoThemeParams,
                                              val maxCountOfPreConversationComments: Int,
                                              val article: Article?,
                                              val sortType: SortType?) {

    companion object {

        /**
         * Define max conversation counter value.
         */
        private const val MAX_PRE_CONVERSATION_COUNTER: Int = 16

        /**
         * Define default conversation counter value.
         */
        private const val DEFAULT_PRE_CONVERSATION_COUNTER: Int = 2

        /**
         * Save Bundle key, use for store the [maxCountOfPreConversationComments] [Int] value.
         */
        private const val BUNDLE_KEY_MAX_COUNT_PRE_CONV_COMMENT = "landaZo.common.options.ConversationOptions.BUNDLE_KEY_MAX_COUNT_PRE_CONV_COMMENT"

        /**
         * Save Bundle key, use for store the [sortType] [SortType].
         */
        private const val BUNDLE_SORT_TYPE = "landaZo.common.options.SortType.BUNDLE_SORT_TYPE"

        /**
         * Extract the [ConversationOptions] instance from the Bundle.
         *
         * @param bundle Bundle?
         * @return ConversationOptions
         */
        fun fromBundle(bundle: Bundle?): ConversationOptions {
            // A null bundle gives all defaults: DEFAULT_THEME_PARAMS, 2 comments, no article and a
            // null sort type.
            bundle ?: return Builder().build()

            // getInt returns 0 for a missing key, so such a bundle yields 0 comments, not the
            // default 2. Stored values pass through the same clamping as the builder.
            return Builder().addMaxCountOfPreConversationComments(bundle.getInt(BUNDLE_KEY_MAX_COUNT_PRE_CONV_COMMENT))
                    .addTheme(LandaZoThemeParams.fromBundle(bundle))
                    .configureArticle(Article.fromBundle(bundle))
                    .addSortType(bundle.getSerializable(BUNDLE_SORT_TYPE).run {
                        // A missing key or a value of another type becomes null, meaning the
                        // default sort.
                        this as? SortType
                    })
                    .build()
        }
    }

    /**
     * Extract [ConversationOptions] as [Bundle].
     *
     * @return Bundle
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt(BUNDLE_KEY_MAX_COUNT_PRE_CONV_COMMENT, maxCountOfPreConversationComments)
            // A null sort type is written as a null value under the key.
            putSerializable(BUNDLE_SORT_TYPE, sortType)
            // Theme and article entries are merged into the same flat bundle. Their keys must
            // differ from these two, or putAll overwrites them.
            putAll(theme.toBundle())
            article?.let {
                putAll(it.toBundle())
            }
        }
    }

    /**
     *  Builder Pattern for [ConversationOptions] instance.
     */
    data class Builder(private var theme: LandaZoThemeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS,
                       private var maxCountOfPreConversationComments: Int = DEFAULT_PRE_CONVERSATION_COUNTER,
                       private var article: Article? = null,
                       private var sortType: SortType? = null) {

        /**
         * Set the [LandaZoThemeParams] that specific instance need to have.
         *
         * @param theme LandaZoThemeParams (DO Support DEFAULT_THEME_PARAMS.)
         * @return Builder
         */
        fun addTheme(theme: LandaZoThemeParams): Builder {
            this.theme = theme
            return this
        }

        /**
         * Configure Max Count of conversation instance that will be used for counter or pre-conversation box.
         *
         * @param counter negative values fall back to [ConversationOptions.DEFAULT_PRE_CONVERSATION_COUNTER], values above [ConversationOptions.MAX_PRE_CONVERSATION_COUNTER] are capped to it
         * @return Builder
         */
        fun addMaxCountOfPreConversationComments(counter: Int): Builder {
            // Examples: -1 becomes 2, 20 becomes 16, and 0 and 16 are kept as given.
            var countValue = counter
            if (counter < 0) {
                countValue = DEFAULT_PRE_CONVERSATION_COUNTER
            } else if (counter > MAX_PRE_CONVERSATION_COUNTER) {
                countValue = MAX_PRE_CONVERSATION_COUNTER
            }
            this.maxCountOfPreConversationComments = countValue
            return this
        }

        /**
         * Configure [Article] for specific [ConversationOptions] instance.
         *
         * @param article Article?.
         * @return Builder
         */
        fun configureArticle(article: Article?): Builder {
            this.article = article
            return this
        }

        /**
         * Define specific [SortType] other the default or set to null to used the default.
         *
         * @param sortType SortType?
         * @return Builder
         */
        fun addSortType(sortType: SortType?): Builder {
            this.sortType = sortType
            return this
        }

        /**
         * Execute the [ConversationOptions] instance using the [Builder] object [addTheme] [addMaxCountOfPreConversationComments] [configureArticle].
         *
         * @return newly created [ConversationOptions] instance
         */
        fun build(): ConversationOptions {
            return ConversationOptions(this.theme,
                    this.maxCountOfPreConversationComments,
                    this.article,
                    this.sortType)
        }
    }
}
