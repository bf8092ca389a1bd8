/*
 * Models the three comment sort orders as a sealed Serializable type. Each order fixes a wire
 * string and a string resource for display, and the companion maps incoming strings back to its
 * shared instances.
 */
package landaZo.common.sort

import android.util.Log
import java.io.Serializable
import landaZo.common.R

sealed class SortType : Serializable {
    abstract val sortResId: Int
    abstract val sortType: String

    abstract class SortByOldest : SortType() {
        override val sortType: String = SORT_TYPE_OLDEST
        override val sortResId: Int = R.string.landazo_common_oldest
    }

    abstract class SortByNewest : SortType() {
        override val sortType: String = SORT_TYPE_NEWEST
        override val sortResId: Int = R.string.landazo_common_newest
    }

    abstract class SortByBest : SortType() {
        override val sortType: String = SORT_TYPE_BEST
        override val sortResId: Int = R.string.landazo_common_best
    }

    companion object {
        private const val SORT_TYPE_OLDEST = "oldest"
        private const val SORT_TYPE_NEWEST = "newest"
        private const val SORT_TYPE_BEST = "best"

        /**
         * These are anonymous objects of the abstract subclasses, and these three instances are
         * what getSortTypeByString returns.
         */
        val SORT_BEST = object : SortByBest() {}
        val SORT_OLDEST = object : SortByOldest() {}
        val SORT_NEWEST = object : SortByNewest() {}

        /**
         * Matches by each instance's sortType string, so null or any unknown string is logged as
         * an error and falls back to SORT_BEST.
         */
        fun getSortTypeByString(sortString: String?): SortType =
            when (sortString) {
                SORT_BEST.sortType -> SORT_BEST
                SORT_OLDEST.sortType -> SORT_OLDEST
                SORT_NEWEST.sortType -> SORT_NEWEST
                else -> {
                    Log.e(
                        "SORT_TYPE",
                        "Unsupported sort type \"$sortString\"! SortingType type BEST will be used",
                    )
                    SORT_BEST
                }
            }
    }
}
