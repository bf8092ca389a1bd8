// Stand-in for Toro's ToroUtil (im.ene.toro, not served): how much of a player's view shows.
package im.ene.toro;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {
  private ToroUtil() {}

  /** The visible fraction (0..1) of the player's view, or 0 when it is not shown in parent. */
  public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
    View view = player.getPlayerView();
    if (view == null || parent == null) return 0f;
    float area = (float) view.getWidth() * view.getHeight();
    Rect visible = new Rect();
    if (area <= 0 || !view.getGlobalVisibleRect(visible, new Point())) return 0f;
    return Math.min(1f, visible.width() * (float) visible.height() / area);
  }
}
