// Starts the app (com.mobile.ign) under Robolectric as its host: the content stand-in server, the launcher
// Activity from the manifest, the texts its first screen shows and a PNG screenshot of it
// (target/app-start.png). Run: mvn -B -q test -Dtest=AppStart
package examples.app

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.mobile.ign.settings.FakeAndroidKeyStore
import com.mobile.ign.tesseract.ApiHelper
import examples.printScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ContentServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        val server = ContentServer.start()
        ApiHelper.baseUrl = server.baseUrl
        val app = RuntimeEnvironment.getApplication()
        FakeAndroidKeyStore.install() // the device's key store, where a sign-in keeps its ticket
        // as Android does when the app starts, the providers its manifest declares are created
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // the first feed loads from the server: let its answers come back to the main thread
        repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

        printScreen(activity.window.decorView, launcher.simpleName, "target/app-start.png")
        server.stop()
    }
}
