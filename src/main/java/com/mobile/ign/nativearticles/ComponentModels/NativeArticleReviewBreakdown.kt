/*
 * Turns an ArticleModel into the review-summary block of a native article, shown in the adapter's
 * review breakdown row. Every value is fixed once in the constructor, and the platform names
 * become one upper-case label.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.objectName
import com.mobile.ign.platformNames

class NativeArticleReviewBreakdown(article: ArticleModel): NativeArticleComponent("") {
    override fun getViewType(): Int = NAAdapter.REVIEW_BREAKDOWN_TYPE

    val title: String?
    val score: Double?
    val blurb: String?
    val isEditorsChoice: Boolean
    val platforms: String?

    init {
        title = article.tags.objectName()
        score = article.reviewScore
        blurb = article.reviewBlurb
        isEditorsChoice = article.editorsChoice
        val platforms = article.tags.platformNames()
        val str: String? = platforms.firstOrNull()?.toUpperCase()
        // The first platform picks the wording: ["Theater", "PC"] gives "REVIEWED IN THEATER, PC",
        // and ["PC", "PS5"] gives "REVIEWED ON PC, PS5". With no platforms the label is null.
        when(str){
            "THEATER" -> {
                val pnames = platforms.joinToString(", ").toUpperCase()
                this.platforms = "REVIEWED IN $pnames"
            }
            else -> {
                if (platforms.isNotEmpty()) {
                    val pnames = platforms.joinToString(", ").toUpperCase()
                    this.platforms = "REVIEWED ON $pnames"
                } else {
                    this.platforms = null
                }
            }
        }


    }

}
