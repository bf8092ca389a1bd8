/*
 * Tests, under Robolectric, the cast package as React Native hosts it: the one native module it
 * creates, the views its managers create, and the device events it emits. The context subclass
 * below does not send events to JavaScript; it records each event name and payload in a list, and
 * the tests assert on that list. Before each test the shared CastContext is set back to no session
 * and no device, the host activity is resumed, and the event log is cleared. Work posted to the
 * main thread, such as loading media or starting the controller activity, is seen only after the
 * tests idle the main looper.
 */
package expo.modules.av.chromecast

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.mediarouter.app.MediaRouteButton
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import examples.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The cast module as React Native hosts it: the package's native module, its view managers and its events. */
@RunWith(RobolectricTestRunner::class)
class ChromecastReactPackageTest {
    /**
     * Each pair is an event name and its payload, kept in the order emitted. Tests compare whole
     * lists, so both order and duplicates count.
     */
    private val events = mutableListOf<Pair<String, Any?>>()
    /**
     * getJSModule hands back the same recording emitter for whatever interface is asked for.
     * Class.cast succeeds only for RCTDeviceEventEmitter, because that is the only interface the
     * object implements.
     */
    private val reactContext = object : ReactApplicationContext(RuntimeEnvironment.getApplication()) {
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            jsInterface.cast(object : DeviceEventManagerModule.RCTDeviceEventEmitter {
                override fun emit(eventName: String, data: Any?) { events += eventName to data }
            })!!
    }
    private val castPackage = ChromecastReactPackage()
    /**
     * single() requires the package to create exactly one native module, and the cast requires
     * that module to be a ChromecastModule.
     */
    private val module = castPackage.createNativeModules(reactContext).single() as ChromecastModule
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_AppCompat) }
    private val castContext = CastContext.getSharedInstance(reactContext)
    /**
     * The first test shows how these keys are used: mp4Url becomes the media contentId and title
     * becomes the metadata title.
     */
    private val video = JavaOnlyMap.of("title", "Trailer", "thumbnailUrl", "http://media.example/t.jpg", "mp4Url", "http://media.example/t.mp4")

    @Before
    fun resumeWithNoDevice() { // the shared CastContext outlives each test
        // The steps run in this order: end any session, remove the device, then resume the host so
        // the module listens. Clearing the log last discards whatever these steps emitted.
        castContext.sessionManager.endCurrentSession(true)
        castContext.deviceAvailable = false
        reactContext.onHostResume(activity)
        events.clear()
    }

    /**
     * single throws unless exactly one manager has the given name. The view is created with tag 1,
     * inside a themed context that wraps the host activity.
     */
    private fun createView(name: String, host: AppCompatActivity = activity): View = castPackage.createViewManagers(reactContext)
        .single { it.name == name }.createView(1, ThemedReactContext(reactContext, host), null, null, JSResponderHandler())

    @Test
    fun castLoadsTheVideoOnTheDeviceThenOpensTheExpandedController() {
        // A cast needs both an available device and a started session.
        // castWithNoSessionOrNoVideoDoesNothing checks that a cast missing either one is dropped.
        castContext.deviceAvailable = true
        castContext.sessionManager.startSession()
        module.cast(video)
        // Idling runs the posted work. Only after this does the session hold a current item and
        // the activity record a started intent.
        shadowOf(Looper.getMainLooper()).idle()

        val media = castContext.sessionManager.currentCastSession!!.remoteMediaClient.currentItem!!.media
        assertEquals("http://media.example/t.mp4", media.contentId)
        assertEquals("application/mp4", media.contentType)
        assertEquals("Trailer", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // nextStartedActivity returns the intent that the shadow recorded when the host activity
        // started the expanded controller.
        assertEquals(ExpandedCastControllerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        castContext.sessionManager.endCurrentSession(true)
        // The expected list [true, false] is casting=true when the media loads, then casting=false
        // when the session ends.
        assertEquals(listOf(true, false), events.filter { it.first == "chromecast-casting" }.map { it.second })
    }

    @Test
    fun castVideoShowsInTheMiniControllerAndTheExpandedController() {
        // The mini controller is created before the cast. It must therefore update from the
        // session as it changes, not only from the state it saw when created.
        val miniController = createView("CastMiniController")
        castContext.deviceAvailable = true
        castContext.sessionManager.startSession()
        module.cast(video)
        shadowOf(Looper.getMainLooper()).idle()
        // texts returns the texts in view order. "Pause" shows that the media is playing.
        assertEquals(listOf("Trailer", "Pause"), texts(miniController))

        val controller = Robolectric.buildActivity(ExpandedCastControllerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(listOf("Trailer", "Pause"), texts(controller.window.decorView))
        // Clicks the one view labelled Pause in the expanded controller. After idling, the mini
        // controller shows Play, so both controllers follow the same session.
        arrayListOf<View>().also { controller.window.decorView.findViewsWithText(it, "Pause", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Trailer", "Play"), texts(miniController))
    }

    @Test
    fun connectedEventFollowsTheCastStateWhileTheHostIsResumed() {
        castContext.deviceAvailable = true
        castContext.sessionManager.startSession()
        reactContext.onHostPause()
        castContext.sessionManager.endCurrentSession(true)
        // The expected list reads as follows: making the device available emits connected=false,
        // and starting the session emits connected=true. The session ends after onHostPause, and
        // that adds no event.
        assertEquals(listOf("chromecast-connected" to false, "chromecast-connected" to true), events)
    }

    @Test
    fun routeButtonIsHiddenWhileNoDeviceIsAvailable() {
        val button = createView("MediaRouteButton")
        assertTrue(button is MediaRouteButton)
        castContext.deviceAvailable = true
        // No looper idle happens between the availability change and this check, so the visibility
        // must follow synchronously.
        assertEquals(View.VISIBLE, button.visibility)
        castContext.deviceAvailable = false
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun routeButtonIconIsWhiteOnceLoaded() { // on a light host theme too: the host's bar is dark
        val lightHost = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_AppCompat_Light) }
        // The button is put in the content view so it is laid out with a non-zero size.
        // Bitmap.createBitmap throws when the width or height is zero.
        val button = createView("MediaRouteButton", lightHost).also { lightHost.setContentView(FrameLayout(lightHost).apply { addView(it) }) }
        castContext.deviceAvailable = true
        shadowOf(Looper.getMainLooper()).idle()
        fun drawn(): List<Int> { // the icon loads on a thread of its own, then the tint is posted
            // Draws the button into an ARGB bitmap and keeps only pixels with alpha above 64. The
            // list stays empty until the icon has loaded.
            val bitmap = Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888).also { button.draw(Canvas(it)) }
            return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
                .filter { Color.alpha(it) > 64 }
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. Each round sleeps 10 ms, so the loading thread can progress, then
        // idles the main looper. The loop stops at the first non-empty drawing or at the deadline.
        while (drawn().isEmpty() && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // One more idle runs a tint posted after the icon appeared, so the final drawing is
        // tinted.
        shadowOf(Looper.getMainLooper()).idle()
        val pixels = drawn()
        assertTrue(pixels.isNotEmpty())
        // Every visible pixel needs red, green and blue all at 240 or above. A single darker pixel
        // fails the test.
        assertEquals(0, pixels.count { Color.red(it) < 240 || Color.green(it) < 240 || Color.blue(it) < 240 })
    }

    @Test
    fun miniControllerInflatesItsLayoutAndIsMountedOnceAtATime() {
        val first = createView("CastMiniController") as FrameLayout
        FrameLayout(activity).addView(first)
        // Creating a second mini controller must detach the first from its parent. The assertNull
        // below checks that.
        assertTrue(createView("CastMiniController") is FrameLayout)
        assertNull(first.parent)
    }

    @Test
    fun castWithNoSessionOrNoVideoDoesNothing() {
        castContext.deviceAvailable = true
        // This cast happens while a device is available but no session exists. The cast(null)
        // below happens with a session but no video.
        module.cast(video)
        castContext.sessionManager.startSession()
        module.cast(null)
        shadowOf(Looper.getMainLooper()).idle()

        // Neither call loaded an item, opened the controller or emitted a casting event.
        assertNull(castContext.sessionManager.currentCastSession!!.remoteMediaClient.currentItem)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(events.none { it.first == "chromecast-casting" })
    }
}
