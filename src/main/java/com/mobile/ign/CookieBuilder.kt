/*
 * Builds a Set-Cookie style string for one name and value on a domain, with an optional path, max
 * age and secure flag set through chained calls before build.
 */
package com.mobile.ign

import java.net.HttpCookie

class CookieBuilder(val domain: String, val name: String, val value: String) {
    private var path: String? = null
    private var maxAgeSeconds: Long? = null
    private var secure: Boolean = false

    fun maxAge(seconds: Long): CookieBuilder {
        maxAgeSeconds = seconds
        return this
    }

    fun path(p: String): CookieBuilder {
        path = p
        return this
    }

    fun secure(s: Boolean): CookieBuilder {
        secure = s
        return this
    }

    fun build(): String {
        val cookie = HttpCookie(name, value)
        cookie.domain = domain
        if (path != null) {
            cookie.path = path
        }
        if (maxAgeSeconds != null) {
            cookie.maxAge = maxAgeSeconds!!
        }
        cookie.secure = secure
        // With version 0, HttpCookie.toString gives only name=value, so the attributes are
        // appended by hand below.
        cookie.version = 0

        val result = StringBuilder(cookie.toString())
        result.append("; Domain=").append(cookie.domain)
        if (cookie.path != null) result.append("; Path=").append(cookie.path)
        // Max-Age is written only when maxAge was called, even though HttpCookie keeps its own
        // default.
        if (maxAgeSeconds != null) result.append("; Max-Age=").append(cookie.maxAge)
        if (cookie.secure) result.append("; Secure")
        return result.toString()
    }
}
