/*
 * Exercises the comment creation screen under Robolectric through the SDK's public entry points.
 * startSdk clears LandaZoSdkManager's component and waits for a successful init for one spot.
 * Tests then build CommentCreationActivity from an intent made by createIntent or captured from
 * the activity that started it. Actions set text on views and tap them. Results are read from the
 * server's logged requests, from the intent the screen starts when it finishes, and from a
 * ConversationActivity that gets that intent through newIntent. Server calls complete
 * asynchronously, so the helpers drain the main Looper while polling. Each test calls startSdk
 * before building a screen.
 */
package landaZo.core.presentation.flow.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.giphy.sdk.ui.GiphyDialogFragment
import examples.texts
import landaZo.common.login.LoginDelegate
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.data.SdkServer
import landaZo.core.data.comment
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.presentation.flow.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The comment screen as a host reaches it: through the pre-conversation or the conversation, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommentCreationTest {
    /**
     * The Robolectric application is the context for SDK init and for every intent built here.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is read from SdkServer rather than built per test, so each test uses its own spot
     * and post ids and filters requests by them.
     */
    private val server = SdkServer.server

    /**
     * Alternates draining the main Looper with 20 ms sleeps until done() holds or ms elapses. It
     * returns done() once more instead of throwing, so callers can assert on it. With done always
     * false, as in idleUntil(3000) { false }, it is a fixed wait.
     */
    private fun idleUntil(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    private fun started(activity: Activity): Intent? {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue, so each started intent
        // can be taken only once. The result is null if nothing starts within 10 s.
        idleUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    /** The SDK started for [spotId] with a fresh graph, its config saved. */
    private fun startSdk(spotId: String) {
        // Clearing coreComponent makes init build a new graph for this spot instead of reusing one
        // made for an earlier spot.
        LandaZoSdkManager.instance.coreComponent = null
        var config: LandaZoResponse<*>? = null
        LandaZoSdkManager.instance.init(app, spotId, false) { config = it }
        // Fails the test if the init callback does not report Success within idleUntil's default
        // 10 s, whether the init failed or never answered.
        assertTrue(idleUntil { config is LandaZoResponse.Success })
    }

    /**
     * Returns the controller so tests can still drive lifecycle calls; setup() has already taken
     * the screen through create, start and resume.
     */
    private fun commentScreen(intent: Intent) = Robolectric.buildActivity(CommentCreationActivity::class.java, intent).setup()

    private fun newComment(postId: String) = commentScreen(
        CommentCreationActivity.createIntent(
            app, postId, UserActionEventType.ADD_COMMENT, themeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS,
            conversationOptions = ConversationOptions.Builder().build()
        )
    )

    /**
     * Draining the Looper after setText applies the screen's reaction before the next check, such
     * as the post button's enabled state tested in anEmptyCommentCannotBePosted.
     */
    private fun type(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.landazo_core_et_comment_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap on the post button, which a disabled button refuses. */
    private fun post(activity: Activity) = shadowOf(activity.findViewById<View>(R.id.landazo_core_btn_post)).checkedPerformClick()

    /** The comment texts the conversation's list shows, top to bottom. */
    private fun shownComments(conversation: Activity): List<String> {
        // The list is measured and laid out by hand at 1080 by 4000 so it binds child views
        // without being drawn. Only rows that fit in that height are returned.
        val list = conversation.findViewById<RecyclerView>(R.id.rvConversation)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // mapNotNull skips rows that have no comment text view, so only comment rows are listed.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.landazo_core_comment_text)?.text?.toString() }
    }

    @Test
    fun aCommentWrittenFromThePreConversationIsStoredAndShownFirst() {
        startSdk("sp-write")
        // The older comment is stored before the screen opens, so the new one must be placed above
        // it.
        server.comment("post-write", "An older comment")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var fragment: Fragment? = null
        LandaZoSdkManager.instance.getPreConversationFragment("post-write", ConversationOptions.Builder().build()) {
            fragment = (it as LandaZoResponse.Success).data
        }
        assertTrue(idleUntil { fragment != null })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment!!).commitNow()
        // A fixed 3 s wait lets the fragment load its content before the write-comment view is
        // tapped.
        idleUntil(3000) { false }
        fragment!!.requireView().findViewById<View>(R.id.landazo_core_text_write_comment).performClick()

        // The tap starts a ConversationActivity from the host, and that conversation in turn
        // starts the comment screen. Each intent is taken from the activity that started it.
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, started(host)).setup()
        val screen = commentScreen(started(conversation.get())!!).get()
        val nickname = screen.findViewById<EditText>(R.id.landazo_core_et_nickname)
        // The nickname field is shown on this path, and the posted body must contain the nickname
        // typed into it.
        assertTrue(nickname.isShown)
        nickname.setText("Sam")
        type(screen, "Great review, thanks!")
        post(screen)
        // Posting starts an intent back to the conversation and finishes the screen. Both the
        // comment request and a /conversation/typing request must have been sent.
        val after = started(screen)!!
        assertTrue(screen.isFinishing)
        assertTrue(server.requests.any { it.path == "/conversation/comment" && "Great review, thanks!" in it.body && "Sam" in it.body })
        assertTrue(server.requests.any { it.path == "/conversation/typing" })
        // Delivering that intent through newIntent makes the conversation show the new comment
        // first, above the older one.
        conversation.newIntent(after)
        assertTrue(idleUntil { shownComments(conversation.get()).size >= 2 })
        assertEquals(listOf("Great review, thanks!", "An older comment"), shownComments(conversation.get()).take(2))
        conversation.pause().stop().destroy()
    }

    @Test
    fun aReplyIsShownUnderItsParent() {
        startSdk("sp-reply")
        val parentId = server.comment("post-reply", "What did everyone think?")
        server.comment("post-reply", "A later comment")
        val reply = ReplyCommentInfo(parentId, "sp-reply", "reader", "What did everyone think?", null, 1)
        val screen = commentScreen(
            CommentCreationActivity.createIntent(
                app, "post-reply", UserActionEventType.REPLY_COMMENT, null, reply,
                themeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS, conversationOptions = ConversationOptions.Builder().build()
            )
        ).get()
        // The reply preview shows the parent's text from the ReplyCommentInfo.
        assertEquals("What did everyone think?", screen.findViewById<TextView>(R.id.landazo_core_reply_preview).text.toString())
        type(screen, "Loved it.")
        post(screen)
        val after = started(screen)!!
        // The result intent's userActionType extra tells the conversation the action was a reply.
        assertEquals(UserActionEventType.REPLY_COMMENT, after.getSerializableExtra("userActionType"))

        // A separate conversation is opened fresh, so the reply's position comes from the server's
        // data alone.
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, ConversationActivity.newInstance(
            app, "post-reply", null, UserActionEventType.OPEN_BLITZ, LandaZoThemeParams.DEFAULT_THEME_PARAMS,
            ConversationOptions.Builder().build()
        )).setup()
        assertTrue(idleUntil { shownComments(conversation.get()).size >= 3 })
        val shown = shownComments(conversation.get())
        // The reply must sit directly under its parent, before the later root comment.
        assertEquals(shown.indexOf("What did everyone think?") + 1, shown.indexOf("Loved it."))
        conversation.pause().stop().destroy()
    }

    @Test
    fun aGifPickedInTheGiphyDialogIsPostedAlone() {
        startSdk("sp-gif")
        val screen = newComment("post-gif").get()
        // The post button starts disabled while there is no text or media.
        assertFalse(screen.findViewById<View>(R.id.landazo_core_btn_post).isEnabled)
        screen.findViewById<View>(R.id.landazo_core_btn_gif).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = screen.supportFragmentManager.findFragmentByTag("giphy_dialog") as GiphyDialogFragment
        (picker.dialog as android.app.AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<View>(R.id.landazo_core_iv_content_image).visibility == View.VISIBLE)
        post(screen)
        started(screen)
        val body = server.requests.last { it.path == "/conversation/comment" }.body
        // No text was typed, so the body carries only the animation item for the picked GIF.
        assertTrue(body, "\"type\":\"animation\"" in body && "thumbs-up.gif" in body)
    }

    @Test
    fun aGuestWhereRegistrationIsForcedIsSentToTheHostsLogin() {
        // The spot is marked as forcing registration before startSdk, so the config fetched during
        // init includes it.
        server.forceRegisterSpots += "sp-forced"
        startSdk("sp-forced")
        val asked = mutableListOf<Context>()
        LandaZoSdkManager.instance.setLoginDelegate(object : LoginDelegate {
            override fun startLoginFlow(activityContext: Context) { asked += activityContext }
        })
        val screen = newComment("post-forced").get()
        type(screen, "Let me in")
        post(screen)
        // A fixed 1 s wait gives a comment request time to appear, so its absence below means
        // something.
        idleUntil(1000) { false }
        // The host's LoginDelegate is called once, with the comment screen as its context, and the
        // comment is not sent.
        assertEquals(listOf<Context>(screen), asked)
        assertFalse(server.requests.any { it.path == "/conversation/comment" && "Let me in" in it.body })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFromTheGalleryIsUploadedWithTheComment() {
        startSdk("sp-photo")
        val screen = newComment("post-photo").get()
        val photo = Uri.parse("content://media/external/images/media/7")
        screen.findViewById<View>(R.id.landazo_core_btn_photo).performClick()
        // The second item of the photo dialog makes the screen start an activity for a result.
        // That activity is taken below and answered with the photo's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val chooser = shadowOf(screen).nextStartedActivity
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))
        // The post button becomes enabled only once the picked image is ready.
        assertTrue(idleUntil { screen.findViewById<View>(R.id.landazo_core_btn_post).isEnabled })
        post(screen)
        started(screen)
        val body = server.requests.last { it.path == "/conversation/comment" && it.headers["x-post-id"] == "post-photo" }.body
        // The image id is cut from the comment body with a regex, so the upload can be found in
        // server.images.
        val imageId = Regex("\"imageId\":\"([^\"]+)\"").find(body)!!.groupValues[1]
        val shown = (screen.findViewById<ImageView>(R.id.landazo_core_iv_content_image).drawable as BitmapDrawable).bitmap
        // The body's original width and height must match the bitmap the screen displays.
        assertTrue(body, "\"originalWidth\":${shown.width}" in body && "\"originalHeight\":${shown.height}" in body)
        // The server must hold non-empty bytes under that image id, so the image was uploaded as
        // well as referenced.
        assertTrue(server.images.getValue(imageId).isNotEmpty())
    }

    @Test
    fun theSpotsCommentLabelsAreShownAndTheChosenOneIsPosted() {
        // The labels config for a spot maps a section name ("news" here) to its guideline text,
        // selection limit and label list. It is set before startSdk so the screen can read it.
        server.commentLabels["sp-labels"] = mapOf("news" to mapOf("guideline_text" to "Tag your comment", "max_selected" to 1,
            "labels" to listOf(mapOf("id" to "l1", "text" to "Spoiler", "color" to "200, 0, 0", "icon_name" to "eye", "icon_type" to "fas"))))
        startSdk("sp-labels")
        val screen = newComment("post-labels").get()
        val labels = screen.findViewById<View>(R.id.commentLabelsContainer)
        // The labels load after the screen starts, so the test waits until their container is
        // visible.
        assertTrue(idleUntil { labels.isShown })
        assertEquals(listOf("Tag your comment", "Spoiler"), texts(labels))
        // Tapping the first label in the flow layout selects "Spoiler", whose id l1 the posted
        // body must carry.
        labels.findViewById<ViewGroup>(R.id.comment_labels_flow_layout).getChildAt(0).performClick()
        type(screen, "Mind the ending")
        post(screen)
        started(screen)
        val body = server.requests.last { it.path == "/conversation/comment" && it.headers["x-post-id"] == "post-labels" }.body
        // The selection is posted under additional_data, as the section name and the chosen ids.
        assertTrue(body, "\"additional_data\":{\"labels\":{\"section\":\"news\",\"ids\":[\"l1\"]}}" in body)
    }

    @Test
    fun anAutoRejectedCommentGoesBackToTheConversationWithItsDialog() {
        startSdk("sp-reject")
        // Any comment containing "forbidden" is rejected by the server.
        server.rejectedWords += "forbidden"
        // The conversation is opened before the comment screen, so it can receive the result
        // intent.
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, ConversationActivity.newInstance(
            app, "post-reject", null, UserActionEventType.OPEN_BLITZ, LandaZoThemeParams.DEFAULT_THEME_PARAMS,
            ConversationOptions.Builder().build()
        )).setup()
        val screen = newComment("post-reject").get()
        type(screen, "A forbidden word")
        post(screen)
        val after = started(screen)!!
        // The rejection comes back as an AUTO_REJECTED action in the result intent, not as an
        // error on the comment screen.
        assertEquals(UserActionEventType.AUTO_REJECTED, after.getSerializableExtra("userActionType"))
        conversation.newIntent(after)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The conversation reacts to that intent with a dialog holding the rejected-message
        // string.
        assertEquals(app.getString(R.string.landazo_core_rejected_message_dialog_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        conversation.pause().stop().destroy()
    }

    @Test
    fun anEmptyCommentCannotBePosted() {
        startSdk("sp-empty")
        val controller: ActivityController<CommentCreationActivity> = newComment("post-empty")
        val screen = controller.get()
        // Whitespace-only text counts as empty, so the button stays disabled.
        type(screen, "   ")
        assertFalse(screen.findViewById<View>(R.id.landazo_core_btn_post).isEnabled)
        // The tap on the disabled button is refused, which checkedPerformClick reports by
        // throwing.
        assertThrows(RuntimeException::class.java) { post(screen) }
        type(screen, "Now there is text")
        assertTrue(screen.findViewById<View>(R.id.landazo_core_btn_post).isEnabled)
        // Neither the refused tap nor the later typing started anything or sent a comment for this
        // post.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(server.requests.any { it.path == "/conversation/comment" && it.headers["x-post-id"] == "post-empty" })
    }
}
