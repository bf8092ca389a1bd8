// Example host of the cast module (expo.modules.av.chromecast): it does a React Native app's part under
// Robolectric, with the stand-in receiver device of stubs/. Run: mvn -B -q test -Dtest=CastHostExample
package examples.cast

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.R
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
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.VideoModel
import net.danlew.android.joda.JodaTimeAndroid
import server.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastHostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.Theme_AppCompat) }
        // the bridge hands the module's events to the JS listeners: here they are printed
        val reactContext = object : ReactApplicationContext(activity.application) {
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                jsInterface.cast(object : DeviceEventManagerModule.RCTDeviceEventEmitter {
                    override fun emit(eventName: String, data: Any?) = println("JS event $eventName: $data")
                })!!
        }
        val castPackage = ChromecastReactPackage()
        val module = castPackage.createNativeModules(reactContext).single() as ChromecastModule
        val managers = castPackage.createViewManagers(reactContext)
        println("native module ${module.name}, view managers ${managers.map { it.name }}")
        val themed = ThemedReactContext(reactContext, activity)
        val views = managers.mapIndexed { tag, manager -> manager.createView(tag + 1, themed, null, null, JSResponderHandler()) }
        reactContext.onHostResume(activity)

        val castContext = CastContext.getSharedInstance(activity)
        println("views ${views.map { "${it.javaClass.simpleName} visible=${it.visibility == View.VISIBLE}" }}")
        println("a receiver device appears"); castContext.deviceAvailable = true
        println("the user picks it"); castContext.sessionManager.startSession()
        // the host app's video comes from the app's content stand-in server
        JodaTimeAndroid.init(activity)
        val server = ContentServer.start()
        ApiHelper.baseUrl = server.baseUrl
        val model = VideoModel.getVideoBySlug("harbor-lights-trailer").get()
        val video = JavaOnlyMap.of("title", model.title, "thumbnailUrl", model.displayImage?.url, "mp4Url", model.assetUrlString)
        println("JS calls cast($video)"); module.cast(video)
        shadowOf(Looper.getMainLooper()).idle()
        val media = castContext.sessionManager.currentCastSession!!.remoteMediaClient.currentItem!!.media
        println("the device plays ${media.contentId} (${media.contentType}) \"${media.metadata!!.getString(MediaMetadata.KEY_TITLE)}\"")
        println("opened ${shadowOf(activity).nextStartedActivity.component!!.className}")
        println("the user leaves the device"); castContext.sessionManager.endCurrentSession(true)
        println("the device goes away"); castContext.deviceAvailable = false
        println("views ${views.map { "${it.javaClass.simpleName} visible=${it.visibility == View.VISIBLE}" }}")
        ApiHelper.baseUrl = null
        server.stop()
    }
}
