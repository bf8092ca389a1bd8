/*
 * Reacts to each ad provider type emitted for the pre-conversation screen by asking the
 * advertisement manager to load an interstitial if needed, passing navigation to the conversation
 * screen as its callback.
 */
package landaZo.core.presentation.flow.preconversation

import androidx.lifecycle.Observer
import landaZo.core.domain.appenum.AdProviderType

internal class InterstitialAdObserver(private val fragment: PreConversationFragment) : Observer<AdProviderType> {
    override fun onChanged(type: AdProviderType) {
        fragment.run {
            try {
                // Without an attached activity nothing is loaded and no navigation happens.
                activity?.run {
                    // When the arguments hold no post id string, the literal "default" is passed
                    // instead.
                    advertisementManager.loadInterstitialAdIfNeed(this, arguments?.getString("post id") ?: "default", type) {
                        navigateToConversationScreen()
                    }
                }
            } catch (error: NoClassDefFoundError) {
                // Ads library missing at runtime: go straight to the conversation
                navigateToConversationScreen()
            }
        }
    }
}
