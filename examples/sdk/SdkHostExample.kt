// Starts the commenting SDK's example host under Robolectric: the stand-in comment server with two
// comments on the post, ArticleActivity (init, the pre-conversation under the article), an SSO sign-in,
// then prints what the screen shows and writes target/sdk-host.png. Run: mvn -B -q test -Dtest=SdkHostExample
package examples.sdk

import android.content.Intent
import android.os.Looper
import examples.printScreen
import landaZo.core.data.comment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.comments.CommentServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkHostExample {
    private fun idle(seconds: Int) = repeat(seconds * 10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun run() {
        val server = CommentServer()
        System.setProperty("landazo.base.url", server.baseUrl)
        server.comment("post-example", "First!")
        server.comment("post-example", "A fair review.")
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java)
        val activity = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        idle(4)
        activity.signIn { codeA -> server.codeB(codeA, "reader") }
        idle(3)

        printScreen(activity.window.decorView, "ArticleActivity", "target/sdk-host.png")
        server.close()
    }
}
