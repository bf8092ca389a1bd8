/*
 * Builds and sends HTTP requests to a configurable API with Fuel, and hands results back as
 * Kovenant promises. Fluent setters change shared state (domain, endpoint, scheme, query params
 * and headers), and the url getter and the request methods read that state when a request runs.
 * Each request first passes through handleAuthentication, which may fetch an OAuth token and store
 * it so that url appends it. The request then runs on a background task and settles its own
 * deferred. JSON results carry the response's Set-Cookie values under a fixed key.
 */
package com.mobile.ign.tesseract

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import java.io.Serializable
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApiHelper(private val apiUrl: String) : Serializable {

    // ====
    // vars
    // ====
    private var domain = "apis.example/"
    private var endpoint: String? = null
    private var isSecure = true
    /**
     * Set only by a successful token fetch and never cleared, so once present every later url
     * carries it.
     */
    private var oauthToken: String? = null
    private var authenticate = false
    /**
     * Both maps are linked maps, so query pairs and headers keep the order in which they were
     * added.
     */
    internal var params: MutableMap<String, Any>
    internal var headers: MutableMap<String, Any>

    val url: String
        get() {
            return when (this.apiUrl) {
                null -> ""
                else -> {
                    val url = local("http${if (this.isSecure) "s" else ""}://$domain$apiUrl").let {
                        when (endpoint) {
                            null -> it
                            else -> "$it/$endpoint"
                        }
                    }
                    when (this.oauthToken) {
                        null -> url
                        else -> "$url?oauth_token=$oauthToken"
                    }
                }
            }
        }

    init {
        this.params = linkedMapOf<String, Any>();
        this.headers = linkedMapOf<String, Any>()
    }

    /**
     * handle authentication
     */
    private fun handleAuthentication(): Promise<Unit, Exception> {
        val deferred = deferred<Unit, Exception> { }

        // With authentication off, the promise resolves at once, so callers' success handlers run
        // with no network call.
        if (!authenticate) {
            deferred.resolve(Unit)
        } else {
            // With authentication on, this runs again for every request and fetches a fresh token
            // each time.
            task() {
                local("https://secure.example/v3/authorization/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&")
                        .httpPost()
                        .responseJson()
            } success {
                val (_, _, result) = it
                when (result) {
                    is Result.Failure -> deferred.reject(result.error)
                    is Result.Success -> {
                        val obj = result.value.obj();
                        val token = obj?.optString("access_token");
                        // A missing or empty access_token rejects the promise, so the request that
                        // depends on it is never sent.
                        if (token != null && token.isNotEmpty()) {
                            // Stored before resolving, so the url read inside the caller's task
                            // already includes this token.
                            this.oauthToken = token;
                            deferred.resolve(Unit);
                        } else {
                            deferred.reject(Exception("did not get access token "))
                        }
                    }
                }
            }

        }

        return deferred.promise
    }

    fun authenticate(b: Boolean = true): ApiHelper {
        this.authenticate = b
        return this;
    }

    //
    // sets count api parameter
    //
    fun count(n: Int): ApiHelper {
        params.put("count", n)
        return this
    }

    fun domain(d: String): ApiHelper {
        this.domain = d
        return this
    }

    //
    // specify a special endpoint for an api request
    //
    fun endpoint(s: String): ApiHelper {
        this.endpoint = s
        return this
    }

    //
    // get
    //
    operator fun <T : Any> get(deserializer: ResponseDeserializable<T>): Promise<T, Exception> {
        val deferred = Kovenant.deferred<T, Exception> { }
        // The params are copied here, before authentication finishes, so params changed after this
        // call do not affect this request's query. The url is read later, inside the task.
        val plist: MutableList<Pair<String, Any>> = mutableListOf()

        for ((p, v) in this.params) {
            plist.add(Pair(p, v))
        }

        // The GET is only started after the auth promise resolves; an auth rejection is passed
        // straight to this promise.
        handleAuthentication() success {
            task() {
                this.url.httpGet(plist)
                        .header(headers)
                        .responseObject(deserializer)
            } success {
                val (_, _, result) = it
                when (result) {
                    is Result.Success -> deferred.resolve(result.value)
                    is Result.Failure -> deferred.reject(result.error)
                }

            } fail {
                deferred.reject(it)
            }
        } fail {
            deferred.reject(it)
        }

        return deferred.promise
    }

    //
    // returns json object; unifies and returns any 'set-cookie' headers in the response in object key KEY_COOKIES.
    //
    val json: Promise<JSONObject, Exception>
        get() {
            val deferred = Kovenant.deferred<JSONObject, Exception> { }
            val plist: MutableList<Pair<String, Any>> = mutableListOf()

            for ((p, v) in this.params) {
                plist.add(Pair(p, v))
            }

            handleAuthentication() success {
                task() {
                    this.url.httpGet(plist)
                            .header(headers)
                            .responseJson({ req, resp, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val json = result.value;
                                        try {
                                            // obj() throws JSONException when the top-level body
                                            // is an array. That throw is what routes control to
                                            // the array fallback below.
                                            val body = json.obj();
                                            // Every Set-Cookie value is collected into one array
                                            // and added to the body under KEY_COOKIES, so callers
                                            // read cookies from the result itself.
                                            var cookies = JSONArray(resp.headers["Set-Cookie"]);
                                            body.put(KEY_COOKIES, cookies);

                                            deferred.resolve(body)
                                        } catch (e: JSONException) {
                                            try {
                                                // An array body cannot take extra keys, so it is
                                                // wrapped in a new object under KEY_JSON_ARRAY, next
                                                // to the cookies.
                                                val arr = json.array();
                                                var cookies = JSONArray(resp.headers["Set-Cookie"]);

                                                val jo = JSONObject()
                                                jo.put(KEY_JSON_ARRAY, arr);
                                                jo.put(KEY_COOKIES, cookies);

                                                deferred.resolve(jo)
                                            } catch (ex: JSONException) {
                                                // Reached when the body is neither an object nor an
                                                // array, or when building the cookie array throws.
                                                deferred.reject(ex)
                                            }
                                        }
                                    }
                                    is Result.Failure -> {
                                        val ex = result.error
                                        deferred.reject(ex);
                                    }
                                }
                            })
                }
            } fail {
                deferred.reject(it)
            }

            return deferred.promise
        }


    //
    // set request headers
    //
    fun headers(h: Map<String, Any>): ApiHelper {
        for ((p, v) in h) {
            // Keys already present are overwritten. Other existing headers stay, so calls add up.
            headers.put(p, v)
        }
        return this
    }

    //
    // set request params
    //
    fun params(p: Map<String, Any>): ApiHelper {
        for ((pp, v) in p) {
            // Merges like headers(): a repeated key keeps its first position in the map but takes
            // the new value.
            params.put(pp, v)
        }
        return this
    }

    //
    // post request as json
    //
    fun postJson(toBody: Boolean = true): Promise<JSONObject, Exception> {
        val deferred = Kovenant.deferred<JSONObject, Exception> { }
        val plist: MutableList<Pair<String, Any>> = mutableListOf()

        for ((p, v) in this.params) {
            plist.add(Pair(p, v))
        }

        handleAuthentication() success {
            // The whole params map becomes the JSON body, so in body mode the same values are not
            // also sent as query or form pairs.
            val jsonBody = JSONObject(params.toMap()).toString()

            task() {
                (when (toBody) {
                    // With toBody false, the params go as Fuel parameters (plist) and jsonBody is
                    // unused.
                    true -> this.url.httpPost().body(jsonBody);
                    else -> this.url.httpPost(plist);
                })
                        .header(headers)
                        .responseJson({ req, resp, result ->
                            when (result) {
                                is Result.Success -> {
                                    val json = result.value;
                                    try {
                                        // Unlike the json getter, there is no array fallback here:
                                        // an array response rejects with the JSONException.
                                        val body = json.obj();
                                        var cookies = JSONArray(resp.headers["Set-Cookie"]);
                                        body.put(KEY_COOKIES, cookies);
                                        deferred.resolve(body)
                                    } catch (e: JSONException) {
                                        deferred.reject(e)
                                    }
                                }
                                is Result.Failure -> {
                                    val ex = result.error
                                    deferred.reject(ex);
                                }
                            }
                        })
            }
        } fail {
            deferred.reject(it)
        }


        return deferred.promise
    }

    //
    // search json parameters, i.e .q
    //
    fun searchParams(s: Map<String, Any>): ApiHelper {
        // The map is serialized to a JSON string and sent as the single "q" param. A second call
        // replaces the earlier query rather than merging.
        val q = JSONObject(s).toString()
        params.put("q", q)

        return this
    }

    //
    // use secure URLs; default is true (shouldn't this be standard for all requests yo?)
    //
    fun secure(s: Boolean): ApiHelper {
        // Only affects the scheme chosen in url. When baseUrl is set, local() replaces that
        // scheme, so this flag then has no effect.
        isSecure = s
        return this
    }

    //
    // sets startIndex api parameter
    //
    fun startIndex(i: Int): ApiHelper {
        // Stored as an Int and turned into text only when the request is built. Calling this again
        // overwrites the previous value.
        params.put("startIndex", i)
        return this
    }

    companion object {
        /**
         * The key name is chosen so that it is unlikely to clash with a field in the API's own
         * JSON.
         */
        val KEY_COOKIES = "IGNANDROIDCOOKIES"
        val KEY_JSON_ARRAY = "IGNANDROIDJSONARRAY"

        /**
         * Off (null) by default. A base such as "http://127.0.0.1:8080/" (or the JVM property
         * app.baseUrl) sends every url built here to that base, the original host kept as the first
         * path segment: "https://apis.example/a" becomes "http://127.0.0.1:8080/apis.example/a".
         */
        var baseUrl: String? = System.getProperty("app.baseUrl")

        fun local(url: String) = baseUrl?.let { url.replaceFirst(Regex("^https?://"), it) } ?: url
    }
}
