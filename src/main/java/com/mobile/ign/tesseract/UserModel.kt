package com.mobile.ign.tesseract

import com.apollographql.apollo.tesseract.fragment.UserFields
import org.joda.time.DateTime
import org.json.JSONObject

fun UserModel.Companion.fromJson(jsonObject: JSONObject): UserModel? {

    val entryArray = jsonObject.optJSONArray("entry") ?: return null
    // Only the first entry is used, and an empty or missing array gives null.
    val entry = entryArray.optJSONObject(0) ?: return null

    // optInt gives 0 when the ID is missing.
    val id : Int = entry.optInt("id")
    val thumbnailUrl = entry.optString("thumbnailUrl")?.takeIf { it.isNotEmpty() }
    val displayName = entry.optString("displayName")?.takeIf { it.isNotEmpty() }
    // A missing or empty created value passes null to DateTime, which Joda treats as the current
    // time.
    val createdDate : DateTime = DateTime(entry.optString("created")?.takeIf { it.isNotEmpty() })
    return UserModel(id, thumbnailUrl, displayName, createdDate, null, null, null, null, false, false, false)
}

fun UserModel.Companion.fromUserFields(userFields: UserFields?): UserModel? {
    userFields ?: return null
    // A profile ID is required. The social fields and created date stay null when social is
    // absent, and the entitlement flags default to false.
    val id = userFields.profileId() ?: return null

    return UserModel(id,
                     userFields.social()?.thumbnailUrl(),
                     userFields.social()?.displayName(),
                     userFields.social()?.created()?.let { DateTime(it) },
                     userFields.email(),
                     userFields.provider(),
                     userFields.ticket(),
                     userFields.token(),
                     isPrime = userFields.entitlements()?.prime()?.isPrime ?: false,
                     isTester = userFields.entitlements()?.apps()?.tester() ?: false,
                     isPrimeLifetime = userFields.entitlements()?.prime()?.adsDisabled() ?: false)
}
