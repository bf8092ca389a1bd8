// Stand-in for Toro's ToroUtil (im.ene.toro, not served): how much of a player's view is on screen.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {
    private ToroUtil() {}

    /** The visible part of the player's view, from 0 (hidden) to 1 (whole). */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
        View view = player.getPlayerView();
        int area = view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) return 0f;
        return visible.width() * visible.height() / (float) area;
    }
}
