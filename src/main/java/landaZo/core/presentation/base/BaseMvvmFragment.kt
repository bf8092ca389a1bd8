/*
 * Base fragment for screens with a view model, with the ad manager and view-model factory injected
 * into it. In onCreate it reads the post id from the arguments. When an id is present, it loads
 * the ad configuration for that id and the article URL, then hands the id to the view model. The
 * advertisementManager lateinit property must be injected before onCreate runs, or reading it
 * throws.
 */
package landaZo.core.presentation.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.ads.AdvertisementManager

/**
 * A plain function type, so callers pass a lambda instead of building an Observer.
 */
internal typealias LiveDataObserver<Y> = (Y) -> Unit

abstract class BaseMvvmFragment<VM : BaseViewModel>(
    @LayoutRes resId: Int
) : BaseFragment(resId) {

    @Inject
    internal lateinit var advertisementManager: AdvertisementManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    abstract val viewModel: VM

    protected val postId: String? by lazy {
        // Yields the stored string only when the key exists; it is null with no arguments or no
        // key.
        if (arguments?.containsKey(POST_ID) == true) arguments?.getString(POST_ID) else null
    }

    internal fun <Y> observe(liveData: LiveData<Y>, observer: LiveDataObserver<Y>) {
        // Bound to the fragment's lifecycle, so delivery stops once the fragment is destroyed.
        liveData.observe(this@BaseMvvmFragment, Observer { observer(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPostId()
    }

    private fun setupPostId() {
        val postId: String? = arguments?.getString(POST_ID)
        val conversationOptions =
            ConversationOptions.fromBundle(arguments?.getBundle(CONVERSATION_OPTIONS))
        postId?.let {
            // With no article or URL, an empty string is sent instead.
            val url: String = conversationOptions.article?.url ?: ""
            advertisementManager.loadConfiguration(postId, url)
            viewModel.setupPostId(it)
        }
    }

    companion object {
        const val POST_ID = "post id"
        const val CONVERSATION_OPTIONS = "conversation_options"
    }
}
