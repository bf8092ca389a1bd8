/*
 * Caches A/B test group assignments in a mutable in-memory list, backed by a JSON string in shared
 * preferences. Reads use the list when it has entries and otherwise parse the stored JSON. Saves
 * replace both copies, while updates change only the in-memory list. Clearing empties both.
 */
package landaZo.core.data.cache.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.AbTestData
import javax.inject.Inject

internal class AbTestGroupLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : AbTestGroupContract.Local {
    private var abTestGroupsData: MutableList<AbTestData> = mutableListOf()

    /**
     * When the list is empty, the parsed result is returned but not kept, so each call parses
     * again until a save or update fills the list; otherwise callers get the live list instance
     * itself.
     */
    override suspend fun getAbTestGroups(): List<AbTestData> = if (abTestGroupsData.isEmpty()) {
        abTestGroupsFromJson(sharedPreferencesProvider.getAbTestGroups())
    } else {
        abTestGroupsData
    }

    override suspend fun saveAbTestGroups(abTestGroups: List<AbTestData>) {
        abTestGroupsData.clear()
        abTestGroupsData.addAll(abTestGroups)
        sharedPreferencesProvider.saveAbTestGroups(abTestGroupsToJson(abTestGroups))
    }

    override suspend fun updateAbTestGroups(abTestData: AbTestData) {
        // Replace the stored entry for the same test; only kept in memory
        if (abTestGroupsData.isEmpty()) {
            // Loads the persisted groups first so the replacement below works on the full set
            // instead of a list holding only the updated entry.
            abTestGroupsData.addAll(abTestGroupsFromJson(sharedPreferencesProvider.getAbTestGroups()))
        }
        // Example: with [A:g1, B:g2], updating A to g3 gives [B:g2, A:g3], so a replaced entry
        // moves to the end.
        abTestGroupsData.removeAll { it.testName == abTestData.testName }
        abTestGroupsData.add(abTestData)
    }

    override fun clearTestGroups() {
        abTestGroupsData.clear()
        sharedPreferencesProvider.removeAbTestGroups()
    }

    private fun abTestGroupsToJson(abTestGroups: List<AbTestData>): String =
        Gson().toJson(abTestGroups)

    /**
     * A null string means nothing was saved and yields an empty list.
     */
    private fun abTestGroupsFromJson(value: String?): List<AbTestData> = if (value == null) {
        mutableListOf()
    } else {
        Gson().fromJson(value, object : TypeToken<List<AbTestData>>() {}.type)
    }
}
