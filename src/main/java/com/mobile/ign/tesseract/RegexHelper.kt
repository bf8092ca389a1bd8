package com.mobile.ign.tesseract

import java.util.regex.Pattern

/** Regular-expression helpers for the article markup. */
object RegexHelper {
    private fun pattern(regex: String, caseInsensitive: Boolean) =
        Pattern.compile(regex, if (caseInsensitive) Pattern.CASE_INSENSITIVE else 0)

    @JvmStatic
    fun hasMatch(regex: String, string: String): Boolean = pattern(regex, true).matcher(string).find()

    /**
     * Replaces every match of [regex] in [string] with [template], whose `$n` name the groups. With
     * [keepUnmatched] false, a string with no match yields "" instead of itself.
     */
    @JvmStatic
    @JvmOverloads
    fun replaceMatchesWithTemplate(regex: String, string: String, template: String, keepUnmatched: Boolean = true): String {
        val matcher = pattern(regex, true).matcher(string)
        return if (keepUnmatched || matcher.find()) matcher.reset().replaceAll(template) else ""
    }

    @JvmStatic
    fun removeNewlines(string: String): String = string.replace(Regex("[\\r\\n]+"), "")
}
