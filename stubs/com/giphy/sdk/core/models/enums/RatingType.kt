// Stand-in for Giphy's SDK (not served): the content ratings, mildest first.
package com.giphy.sdk.core.models.enums

@Suppress("EnumEntryName")
enum class RatingType { y, g, pg, pg13, r }
