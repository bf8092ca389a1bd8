// Stand-in for Toro's ToroPlayerHelper (im.ene.toro, not served): the playback side of a ToroPlayer.
package im.ene.toro.helper;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public abstract class ToroPlayerHelper {
  protected final ToroPlayer player;
  protected Container container;

  public ToroPlayerHelper(ToroPlayer player) {
    this.player = player;
  }

  public final void initialize(Container container, PlaybackInfo playbackInfo) {
    this.container = container;
    initialize(playbackInfo);
  }

  protected abstract void initialize(PlaybackInfo playbackInfo);

  public abstract PlaybackInfo getLatestPlaybackInfo();

  public abstract void play();

  public abstract void pause();

  public abstract boolean isPlaying();

  public abstract void setVolume(float volume);

  public abstract float getVolume();

  /** Toro tells the container's state listeners here; this Container has none. */
  protected void onPlayerStateUpdated(boolean playWhenReady, int playbackState) {}

  public void release() {
    container = null;
  }
}
