// The host's part of the commenting SDK, as a host app does it: an article screen that starts the SDK
// for its spot, signs its user in by SSO (the host's backend turns code A into code B), embeds the
// pre-conversation under the article and shows the user's status. Run by SdkHostExample.
package examples.sdk

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.UserStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.StartSSOResponse
import landaZo.common.options.Article
import landaZo.common.options.ConversationOptions
import landaZo.sdk.LandaZo

class ArticleActivity : AppCompatActivity() {

    lateinit var status: TextView
    private val comments by lazy { FrameLayout(this).apply { id = View.generateViewId() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        status = TextView(this)
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(this@ArticleActivity).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = TITLE; textSize = 22f })
                addView(TextView(context).apply { text = TEXT })
                addView(status)
                addView(comments)
            })
        })
        LandaZo.init(this, intent.getStringExtra(SPOT_ID) ?: "sp-example")
        val options = ConversationOptions.Builder().configureArticle(Article(title = TITLE)).build()
        LandaZo.getPreConversationFragment(intent.getStringExtra(POST_ID) ?: "post-example", options, callback<Fragment> {
            supportFragmentManager.beginTransaction().replace(comments.id, it).commit()
        })
    }

    /** Signs the host's user in: code A from the SDK, code B from the host's backend, back to the SDK. */
    fun signIn(backend: (codeA: String) -> String) =
        LandaZo.startSSO(callback<StartSSOResponse> { start ->
            LandaZo.completeSSO(backend(start.codeA.orEmpty()), callback<CompleteSSOResponse> { showUserStatus() })
        })

    fun showUserStatus() = LandaZo.getUserStatus(callback<UserStatus> { status.text = "User: $it" })

    private fun <T> callback(onSuccess: (T) -> Unit) = object : SpotCallback<T> {
        override fun onSuccess(response: T) = onSuccess(response)
        override fun onFailure(exception: SpotException) {
            status.text = "Failed: ${exception.cause?.message ?: exception.message}"
        }
    }

    companion object {
        const val SPOT_ID = "spot_id"
        const val POST_ID = "post_id"
        const val TITLE = "A short article"
        const val TEXT = "Three paragraphs would stand here; the readers' comments follow them."
    }
}
