// Stand-in for ExoPlayer's IMA extension ImaAdsLoader (not served): an ad service is not rebuilt here.
// It loads no ads: each start reports an ad playback state with no ad groups, so the content plays.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
  public final Uri adTagUri;

  public ImaAdsLoader(Context context, Uri adTagUri) {
    this.adTagUri = adTagUri;
  }

  public void stopAd() {}

  @Override public void setPlayer(Player player) {}

  @Override public void release() {}

  @Override public void setSupportedContentTypes(int... contentTypes) {}

  @Override public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
      AdViewProvider adViewProvider, EventListener eventListener) {
    eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
  }

  @Override public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

  @Override public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

  @Override public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
      IOException exception) {}
}
