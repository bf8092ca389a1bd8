// Example host of the cast module (expo.modules.av.chromecast): it does a React Native app's part under
// Robolectric, with the stand-in receiver device of stubs/. Run: mvn -B -q test -Dtest=CastHostExample
package examples.cast

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import expo.modules.av.chromecast.ChromecastModule
import expo.modules.av.chromecast.ChromecastReactPackage
import expo.modules.av.chromecast.ExpandedCastControllerActivity
import examples.printScreen
import examples.texts
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.VideoModel
import net.danlew.android.joda.JodaTimeAndroid
import server.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CastHostExample {
    @Test
    fun run() {
        // The activity only hosts the module's views and starts the controller screen; setup()
        // takes it through create, start and resume.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_AppCompat) }
        // the bridge hands the module's events to the JS listeners: here they are printed
        val reactContext = object : ReactApplicationContext(activity.application) {
            // Every module the bridge asks for is answered with the same printing emitter. cast()
            // succeeds only for an interface that object implements, such as
            // RCTDeviceEventEmitter, so asking for any other module throws.
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                jsInterface.cast(object : DeviceEventManagerModule.RCTDeviceEventEmitter {
                    override fun emit(eventName: String, data: Any?) = println("JS event $eventName: $data")
                })!!
        }
        val castPackage = ChromecastReactPackage()
        // single() throws unless the package returns exactly one native module.
        val module = castPackage.createNativeModules(reactContext).single() as ChromecastModule
        val managers = castPackage.createViewManagers(reactContext)
        println("native module ${module.name}, view managers ${managers.map { it.name }}")
        val themed = ThemedReactContext(reactContext, activity)
        // Tags count from 1: the first manager's view gets tag 1 and the second gets tag 2.
        // views[1], the second view, is read later as the mini controller.
        val views = managers.mapIndexed { tag, manager -> manager.createView(tag + 1, themed, null, null, JSResponderHandler()) }
        reactContext.onHostResume(activity)

        // The shared CastContext holds the device and session state that the following steps
        // change and read.
        val castContext = CastContext.getSharedInstance(activity)
        println("views ${views.map { "${it.javaClass.simpleName} visible=${it.visibility == View.VISIBLE}" }}")
        println("a receiver device appears"); castContext.deviceAvailable = true
        println("the user picks it"); castContext.sessionManager.startSession()
        // the host app's video comes from the app's content stand-in server
        JodaTimeAndroid.init(activity)
        val server = ContentServer.start()
        ApiHelper.baseUrl = server.baseUrl
        val model = VideoModel.getVideoBySlug("harbor-lights-trailer").get()
        // JavaOnlyMap.of takes alternating keys and values; a model without a display image passes
        // a null thumbnailUrl.
        val video = JavaOnlyMap.of("title", model.title, "thumbnailUrl", model.displayImage?.url, "mp4Url", model.assetUrlString)
        println("JS calls cast($video)"); module.cast(video)
        // Runs what cast() posted to the main thread, so the session's current item is set before
        // it is read below.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! operators fail the run if no session was started or nothing was loaded.
        val media = castContext.sessionManager.currentCastSession!!.remoteMediaClient.currentItem!!.media
        println("the device plays ${media.contentId} (${media.contentType}) \"${media.metadata!!.getString(MediaMetadata.KEY_TITLE)}\"")
        println("the mini controller shows ${texts(views[1])}")
        // The activity that cast() started; its intent is reused below so the controller gets the
        // same extras.
        val started = shadowOf(activity).nextStartedActivity
        println("opened ${started.component!!.className}")
        val controller = Robolectric.buildActivity(ExpandedCastControllerActivity::class.java, started).setup().get()
        // Relies on the controller's layout: child 0 of its root is the toolbar and child 1 is the
        // image.
        val screen = controller.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val image = screen.getChildAt(1) as ImageView
        val deadline = System.currentTimeMillis() + 10_000 // the image comes from the server on a thread of its own
        // Polls for up to ten seconds, sleeping 10 ms and idling the main looper on each pass so
        // the image load can deliver. If time runs out, the drawable stays null and is printed as
        // null.
        while (image.drawable == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        println("its image: ${image.drawable?.run { "${intrinsicWidth}x$intrinsicHeight" }} from ${model.displayImage?.url}")
        val menu = (screen.getChildAt(0) as Toolbar).menu
        println("its menu: ${(0 until menu.size()).map { "${menu.getItem(it).title} visible=${menu.getItem(it).isVisible}" }} (no route is discovered here)")
        printScreen(controller.window.decorView, "ExpandedCastControllerActivity", "target/cast-expanded-controller.png")
        // findViewsWithText gathers every view whose text contains Pause; single() requires
        // exactly one match before clicking it.
        println("the user presses Pause"); arrayListOf<View>().also { controller.window.decorView.findViewsWithText(it, "Pause", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        // Lets the click's posted work finish before the playing state is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("the device is playing: ${castContext.sessionManager.currentCastSession!!.remoteMediaClient.isPlaying}; the expanded controller shows ${texts(controller.window.decorView)}, the mini controller ${texts(views[1])}")
        println("the user leaves the device"); castContext.sessionManager.endCurrentSession(true)
        println("the device goes away"); castContext.deviceAvailable = false
        println("views ${views.map { "${it.javaClass.simpleName} visible=${it.visibility == View.VISIBLE}" }}")
        // baseUrl is static on ApiHelper, so it is cleared before the server stops, leaving no
        // address behind for later runs.
        ApiHelper.baseUrl = null
        server.stop()
    }
}
