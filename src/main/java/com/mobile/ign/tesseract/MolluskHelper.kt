/*
 * Holds one GraphQL client, created lazily, whose OkHttp stack adds a platform header, client name
 * and version headers, and a bearer token whenever UserModel.current has one. setup only stores
 * the app version. The version header reads it on each request, so calling setup after the client
 * exists still affects later requests. The server URL is passed through ApiHelper.local.
 */
package com.mobile.ign.tesseract

import com.apollographql.apollo.ApolloClient
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object MolluskHelper {

    /**
     * This value is sent as the version header until setup is called.
     */
    private var appVersionName: String = "VERSION_UNSET"

    /**
     * The client is built on first access, and the interceptors run in the order they are added,
     * each rebuilding the request with its own header.
     */
    val client: ApolloClient by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(ReCaptchaClientHeaderInterceptor())
            .addInterceptor(ApolloClientHeaderInterceptor())
            .addInterceptor(BasicAuthInterceptor())
            .build()
        ApolloClient.builder()
            .okHttpClient(okHttpClient)
            .serverUrl(ApiHelper.local("https://api.example/graphql"))
            .build()
    }

    fun setup(appVersion: String) {
        appVersionName = appVersion
    }

    private class ReCaptchaClientHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // header() replaces any existing x-client value instead of adding a second one.
            val newHeaders = request.newBuilder().header("x-client", "android").build()

            return chain.proceed(newHeaders)
        }
    }

    private class ApolloClientHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            val newHeaders = request.newBuilder()
                    .header("apollographql-client-name", "example-android-native-app")
                    .header("apollographql-client-version", appVersionName)
                    .build()

            return chain.proceed(newHeaders)
        }
    }

    private class BasicAuthInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The token is read on every request, so a change to UserModel.current applies without
            // rebuilding the client. With no token the request goes out unchanged.
            val token = UserModel.current?.token
            if (token != null) {
                val authHeader = "Bearer ${token}"
                return chain.proceed(request.newBuilder().header("Authorization", authHeader).build())
            } else {
                return chain.proceed(request)
            }
        }
    }
}
