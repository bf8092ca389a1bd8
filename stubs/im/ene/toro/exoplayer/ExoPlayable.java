// Stand-in for Toro's ExoPlayable (im.ene.toro, not served): one media URI played by a creator's player.
// Field names a..e are Toro's own (its published build is obfuscated); subclasses read them.
package im.ene.toro.exoplayer;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import im.ene.toro.media.PlaybackInfo;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayable {
  protected final Uri a;
  protected final String b;
  protected final ExoCreator c;
  protected SimpleExoPlayer d;
  protected MediaSource e;
  private PlaybackInfo playbackInfo = new PlaybackInfo();
  private PlayerView playerView;
  private final List<Playable.EventListener> listeners = new ArrayList<>();

  public ExoPlayable(ExoCreator creator, Uri uri, String fileExt) {
    this.c = creator;
    this.a = uri;
    this.b = fileExt;
  }

  /** Takes a player from the creator; with prepareSource, also builds and prepares the media. */
  public void prepare(boolean prepareSource) {
    if (d == null) {
      d = c.createPlayer();
      for (Playable.EventListener listener : listeners) d.addListener(listener);
    }
    if (playerView != null) playerView.setPlayer(d);
    if (prepareSource) {
      if (e == null) e = c.createMediaSource(a, b);
      d.prepare(e, playbackInfo.getResumeWindow() == C.INDEX_UNSET, false);
    }
  }

  public void setPlayerView(PlayerView view) {
    if (playerView != null && playerView != view) playerView.setPlayer(null);
    playerView = view;
    if (view != null) view.setPlayer(d);
  }

  public PlaybackInfo getPlaybackInfo() {
    if (d != null) playbackInfo = new PlaybackInfo(d.getCurrentMediaItemIndex(), d.getCurrentPosition());
    return playbackInfo;
  }

  public void setPlaybackInfo(PlaybackInfo info) {
    playbackInfo = info;
    if (d != null && info.getResumeWindow() != C.INDEX_UNSET) d.seekTo(info.getResumeWindow(), info.getResumePosition());
  }

  public void addEventListener(Playable.EventListener listener) {
    listeners.add(listener);
    if (d != null) d.addListener(listener);
  }

  public void removeEventListener(Playable.EventListener listener) {
    listeners.remove(listener);
    if (d != null) d.removeListener(listener);
  }

  public void play() { if (d != null) d.setPlayWhenReady(true); }

  public void pause() { if (d != null) d.setPlayWhenReady(false); }

  public boolean isPlaying() { return d != null && d.getPlayWhenReady(); }

  public float getVolume() { return d != null ? d.getVolume() : 1f; }

  public void setVolume(float volume) { if (d != null) d.setVolume(volume); }

  /** Lets go of the player without releasing it: a creator may hand out a shared one. */
  public void release() {
    setPlayerView(null);
    if (d != null) for (Playable.EventListener listener : listeners) d.removeListener(listener);
    d = null;
    e = null;
  }
}
