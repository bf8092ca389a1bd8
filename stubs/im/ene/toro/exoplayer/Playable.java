// Stand-in for Toro's Playable (im.ene.toro, not served): its player event listeners.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;

public interface Playable {
  interface EventListener extends Player.Listener {}

  class DefaultEventListener implements EventListener {}
}
