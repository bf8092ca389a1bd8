package landaZo.core.view.notificationsview

import android.view.View
import android.view.animation.Transformation
import android.widget.ImageView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bell's new-notification animation, as the pre-conversation plays it and cancels it when its view goes. */
@RunWith(RobolectricTestRunner::class)
class NotificationAnimationControllerTest {
    @Test
    fun theAnimationPlaysAgainAfterACancelWhileTheCounterGrows() {
        val context = RuntimeEnvironment.getApplication()
        val bell = ImageView(context)
        val counter = NotificationCounterTextView(context)
        val animations = NotificationAnimationController()
        animations.startNewNotificationAnimation(bell, counter, View.VISIBLE)
        // the bell's swing, run frame by frame as drawing runs it, ends and starts the counter's growth
        var time = 0L
        while (bell.animation != null) bell.animation.getTransformation(time.also { time += 200 }, Transformation())
        animations.cancelAnimation() // the view goes while the counter grows
        animations.startNewNotificationAnimation(bell, counter, View.VISIBLE)
        assertNotNull(bell.animation)
    }
}
