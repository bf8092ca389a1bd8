/*
 * Binds ad-model data into views, both for feed cells and for native-article component views,
 * through one shared companion populate. Each wrapper sets the disclosure typeface when it is
 * built. On bind, it swaps the PublisherAdView at the front of the ad parent layout for the view
 * the model's requestAd returns.
 */
package com.mobile.ign

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.mobile.ign.feed.FeedController
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

class AdCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {
    init {
        initView(itemView)
    }

    override fun populate(data: Any) {
        AdCell.populate(itemView, data)
    }

    companion object {
        val viewResource = R.layout.cell_ad

        val viewType = 4999998

        /**
         * Reuses the feed-cell init and bind logic as a native-article component view, so the same
         * ad layout can appear inside article content; a null component is simply ignored by the
         * type check in populate.
         */
        fun NAComponentView(itemView: View): NativeArticleComponentView
                = object : NativeArticleComponentView(itemView) {
            init {
                initView(itemView)
            }

            override fun populate(component: NativeArticleComponent?) {
                AdCell.populate(itemView, component)
            }
        }

        /**
         * Does nothing unless data is an AdModel. Only a PublisherAdView in slot 0 is removed, so
         * any other first child stays and the new ad view is inserted in front of it.
         */
        private fun populate(itemView: View, data: Any?) {
            if (data is AdModel) {
                if ((itemView.findViewById(R.id.adParentView) as LinearLayout).childCount > 0) {
                    val oldAdView = (itemView.findViewById(R.id.adParentView) as LinearLayout).getChildAt(0)
                    if (oldAdView is PublisherAdView) {
                        (itemView.findViewById(R.id.adParentView) as LinearLayout).removeView(oldAdView)
                    }
                    val newAdView = data.requestAd(itemView.context)
                    // The ad view may still be attached to a previously bound cell
                    val parent = newAdView.parent
                    // Android throws if a view that already has a parent is added to another, so
                    // the ad view is detached first.
                    if (parent is ViewGroup) {
                        parent.removeView(newAdView)
                    }
                    (itemView.findViewById(R.id.adParentView) as LinearLayout).addView(newAdView, 0)
                }
            }
        }

        private fun initView(itemView: View) {
            val disclosureTextView = itemView.findViewById(R.id.adDisclosureTextView) as TextView
            disclosureTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        }
    }
}
