// Stand-in for Toro's PlaybackInfo (im.ene.toro, not served): where a player stands in its media.
package im.ene.toro.media;

import java.io.Serializable;

public class PlaybackInfo implements Serializable {
}
