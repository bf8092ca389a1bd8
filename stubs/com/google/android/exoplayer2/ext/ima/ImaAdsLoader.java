// Stand-in for ExoPlayer's IMA extension ImaAdsLoader (not served): an ad service is not rebuilt here.
// By default it answers no fill: each start reports an ad playback state with no ad groups, so the content
// plays. A host that sets adMediaUri (tests do) gets one pre-roll of that media for every ad tag: the player
// plays it before the content, stopAd() skips it, and an ad that plays to its end or fails to load is
// reported played or in error, so the content follows.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader, Player.Listener {
  /** The media of the pre-roll that fills every ad tag; null: no fill. */
  public static Uri adMediaUri;

  public final Uri adTagUri;
  private Player player;
  private AdPlaybackState state;
  private EventListener eventListener;

  public ImaAdsLoader(Context context, Uri adTagUri) {
    this.adTagUri = adTagUri;
  }

  public void stopAd() {
    if (state != null && state.adGroupCount > 0) update(state.withSkippedAdGroup(0));
  }

  @Override public void setPlayer(Player player) {
    if (this.player != null) this.player.removeListener(this);
    this.player = player;
    if (player != null) player.addListener(this);
  }

  @Override public void release() {
    setPlayer(null);
  }

  @Override public void setSupportedContentTypes(int... contentTypes) {}

  @Override public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
      AdViewProvider adViewProvider, EventListener eventListener) {
    this.eventListener = eventListener;
    state = adMediaUri == null ? new AdPlaybackState(adsId)
        : new AdPlaybackState(adsId, 0).withAdCount(0, 1).withAvailableAdUri(0, 0, adMediaUri);
    eventListener.onAdPlaybackState(state);
  }

  @Override public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    this.eventListener = null;
    release();
  }

  @Override public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

  @Override public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
      IOException exception) {
    update(state.withAdLoadError(adGroupIndex, adIndexInAdGroup));
  }

  @Override public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && oldPosition.adGroupIndex != C.INDEX_UNSET)
      update(state.withPlayedAd(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup));
  }

  private void update(AdPlaybackState newState) {
    state = newState;
    if (eventListener != null) eventListener.onAdPlaybackState(state);
  }
}
