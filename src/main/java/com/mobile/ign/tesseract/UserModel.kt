/*
 * Represents a user and wraps the account calls that produce one. Sign-in, sign-out and
 * registration send GraphQL operations through MolluskHelper.client and convert the returned user
 * fragment with fromUserFields. getUser instead fetches a profile over REST with ApiHelper and
 * parses it with fromJson. Each call creates a Kovenant deferred, resolves or rejects it from the
 * response callback, and returns its promise right away. Within this class only getUser assigns
 * the shared current user, after which it posts USER_STATUS_CHANGED.
 */
package com.mobile.ign.tesseract

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.tesseract.GetAuthTokenQuery
import com.apollographql.apollo.tesseract.RegisterUserMutation
import com.apollographql.apollo.tesseract.SignInUserMutation
import com.apollographql.apollo.tesseract.SignOutUserMutation
import com.apollographql.apollo.tesseract.fragment.UserFields
import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.Serializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.resolve
import org.joda.time.DateTime
import org.json.JSONObject

class UserModel (
    val id: Int,
    val thumbnailUrl: String?,
    val displayName: String?,
    val createdDate: DateTime?,
    val email: String?,
    val provider: String?,
    val ticket: String?,
    val token: String?,
    val isPrime: Boolean = false,
    val isTester: Boolean = false,
    val adsDisabled: Boolean = false
) : Serializable {

    /**
     * String form of the numeric id; id 42 gives "42".
     */
    val personId: String
        get() = id.toString()

    companion object {
        private val apiUrl = "v1.0/social/rest"

        // Shared mutable state, assigned by getUser once the profile request succeeds and both
        // entitlement requests have settled.
        var current: UserModel? = null

        // Exchanges a ticket for the user through GetAuthTokenQuery. NETWORK_FIRST makes Apollo
        // try the network before any cached result.
        fun signIn(ticket: String) : Promise<UserModel, Exception> {
            val deferred = deferred<UserModel, Exception>()

            val query = GetAuthTokenQuery.builder()
                    .ticket(ticket)
                    .build()

            MolluskHelper.client.query(query)
                    .responseFetcher(ApolloResponseFetchers.NETWORK_FIRST)
                    .enqueue(object: ApolloCall.Callback<GetAuthTokenQuery.Data>() {
                override fun onResponse(response: Response<GetAuthTokenQuery.Data>) {
                    // Missing data, a missing token payload, a missing user fragment or a fragment
                    // without profileId all end up as null here, which rejects the promise below
                    // instead of resolving it.
                    val user = response?.data()?.getAuthToken()?.fragments()?.userFields()?.let {
                        UserModel.fromUserFields(it)
                    }

                    if (user != null) {
                        deferred.resolve(user)
                    } else {
                        deferred.reject(Exception("User with ticket: $ticket could not be serialized"))
                    }
                }

                override fun onFailure(e: ApolloException) {
                    deferred.reject(e)
                }
            })

            return deferred.promise
        }

        // The identity argument is sent as the mutation's email field.
        fun signIn(identity: String, password: String, captcha: String) : Promise<UserModel, Exception> {
            val deferred = deferred<UserModel, Exception>()

            val mutation = SignInUserMutation.builder()
                    .email(identity)
                    .password(password)
                    .captcha(captcha)
                    .build()

            MolluskHelper.client.mutate(mutation)
                    .enqueue(object: ApolloCall.Callback<SignInUserMutation.Data>() {

                override fun onResponse(response: Response<SignInUserMutation.Data>) {
                    val user = response?.data()?.signInUser()?.fragments()?.userFields()?.let {
                        UserModel.fromUserFields(it)
                    }

                    if (user != null) {
                        deferred.resolve(user)
                    } else {
                        deferred.reject(Exception("User with identity: $identity could not be serialized"))
                    }
                }

                override fun onFailure(e: ApolloException) {
                    deferred.reject(e)
                }
            })

            return deferred.promise
        }

        fun signOut() : Promise<Unit, Exception> {
            val deferred = deferred<Unit, Exception>()

            val mutation = SignOutUserMutation.builder()
                    .build()

            MolluskHelper.client.mutate(mutation)
                    .enqueue(object: ApolloCall.Callback<SignOutUserMutation.Data>() {

                override fun onResponse(response: Response<SignOutUserMutation.Data>) {
                    // Only an explicit success value of true resolves; a false or absent flag is
                    // treated as failure.
                    if (response?.data()?.signOutUser()?.success() == true) {
                        deferred.resolve()
                    } else {
                        deferred.reject(Exception("User not signed out for unknown reason"))
                    }
                }

                override fun onFailure(e: ApolloException) {
                    deferred.reject(e)
                }
            })

            return deferred.promise
        }

        fun registerUser(nickname: String, email: String, password: String, captcha: String): Promise<UserModel, Exception> {
            val deferred = deferred<UserModel, Exception>()

            val mutation = RegisterUserMutation.builder()
                    .nickname(nickname)
                    .email(email)
                    .password(password)
                    .captcha(captcha)
                    .build()

            MolluskHelper.client.mutate(mutation)
                    .enqueue(object: ApolloCall.Callback<RegisterUserMutation.Data>() {

                override fun onResponse(response: Response<RegisterUserMutation.Data>) {
                    // GraphQL errors arrive inside a normal response rather than through
                    // onFailure. The first error message is therefore checked before the data, and
                    // it rejects the promise on its own.
                    val error = response?.errors()?.firstOrNull()?.message()
                    if (error != null) {
                        deferred.reject(Exception(error))
                        // Returning here keeps the data branch below from running after the
                        // rejection.
                        return
                    }

                    val user = response?.data()?.registerUser()?.fragments()?.userFields()?.let {
                        UserModel.fromUserFields(it)
                    }

                    if (user != null) {
                        deferred.resolve(user)
                    } else {
                        deferred.reject(Exception("User $nickname could not be serialized"))
                    }
                }

                override fun onFailure(e: ApolloException) {
                    deferred.reject(e)
                }
            })

            return deferred.promise
        }

        // Loads the profile for profileId, plus the prime and apps entitlements for userId.
        fun getUser(profileId: Int, userId: String): Promise<UserModel, Exception> {
            val deferred = deferred<UserModel, Exception>()
            val profileReq = ApiHelper(apiUrl).endpoint("people/$profileId/@self").get(Deserializer())
            // Both entitlement requests use authenticate(true) and parse their titles into a
            // name-to-flag map with EntitlementsDeserializer.
            val primeReq = ApiHelper("v3/entitlements/title")
                .domain("secure.example/")
                .endpoint("prime/$userId")
                .authenticate(true)
                .get(EntitlementsDeserializer())
            val appsReq = ApiHelper("v3/entitlements/title")
                .domain("secure.example/")
                .endpoint("apps/$userId")
                .authenticate(true)
                .get(EntitlementsDeserializer())

            // A profile failure rejects at once without waiting for the entitlement requests. The
            // outcome of the entitlement requests never rejects the returned promise.
            profileReq.success {
                // Waits for both entitlement requests, whether they succeed or fail
                all(primeReq, appsReq, cancelOthersOnError = false).always {
                    // The profile request has already succeeded at this point, so get() returns
                    // its value without waiting.
                    current = profileReq.get()
                    // Entitlement results are read but not applied to the model
                    if (primeReq.isSuccess()) {
                        primeReq.get()
                    }
                    if (appsReq.isSuccess()) {
                        appsReq.get()
                    }

                    // Observers are notified only after current is assigned, so they see the new
                    // user.
                    NotificationHelper.post(NotificationHelper.Name.USER_STATUS_CHANGED)
                    deferred.resolve(current!!)
                }
            }.fail {
                deferred.reject(it)
            }

            return deferred.promise
        }
    }

    /**
     * Parses a REST profile response. A body that is not a JSON object makes the JSONObject
     * constructor throw.
     */
    class Deserializer : ResponseDeserializable<UserModel> {
        override fun deserialize(content: String): UserModel? {
            val json = JSONObject(content)
            return UserModel.fromJson(json)
        }
    }

    /**
     * Reads only the first element of the data array and its titles object. If either is missing,
     * the result is an empty map rather than null.
     */
    class EntitlementsDeserializer : ResponseDeserializable<HashMap<String, Boolean>> {
        override fun deserialize(content: String): HashMap<String, Boolean>? {
            val output = HashMap<String, Boolean>()
            val rootJson = JSONObject(content)
            val dataArr = rootJson.optJSONArray("data")
            val dataJson = dataArr?.optJSONObject(0)
            val titlesJson = dataJson?.optJSONObject("titles") ?: return output

            val iter = titlesJson.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                // A title counts as true only when its stored value equals the string "true". For
                // titles {"prime":"true","x":"no"}, the map holds prime=true and x=false.
                output[key] = titlesJson.get(key) == "true"
            }

            return output
        }
    }
}

/**
 * Builds a user from the first element of the entry array and returns null if the array or that
 * element is absent. Email, provider, ticket and token stay null, and every flag stays false.
 */
fun UserModel.Companion.fromJson(jsonObject: JSONObject): UserModel? {

    val entryArray = jsonObject.optJSONArray("entry") ?: return null
    val entry = entryArray.optJSONObject(0) ?: return null

    // optInt gives 0 when id is absent or not numeric, so such an entry still yields a user, with
    // id 0.
    val id : Int = entry.optInt("id")
    val thumbnailUrl = entry.optString("thumbnailUrl")?.takeIf { it.isNotEmpty() }
    val displayName = entry.optString("displayName")?.takeIf { it.isNotEmpty() }
    val createdDate : DateTime = DateTime(entry.optString("created")?.takeIf { it.isNotEmpty() })
    return UserModel(id, thumbnailUrl, displayName, createdDate, null, null, null, null, false, false, false)
}

/**
 * Maps the GraphQL user fragment. A null fragment or a null profileId gives null, and each missing
 * entitlement flag defaults to false.
 */
fun UserModel.Companion.fromUserFields(userFields: UserFields?): UserModel? {
    userFields ?: return null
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
                     adsDisabled = userFields.entitlements()?.prime()?.adsDisabled() ?: false)
}
