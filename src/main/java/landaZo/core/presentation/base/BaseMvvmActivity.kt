/*
 * Base screen for activities backed by a view model. The post id comes from the intent and is
 * handed to the view model in onCreate. The screen then observes the view model's live data to
 * colour the toolbar and status bar, show a connectivity toast, and reload user data after logout.
 * User data is also reloaded on every resume, and back presses are tracked before the normal back
 * handling runs.
 */
package landaZo.core.presentation.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showLightStatusBar

abstract class BaseMvvmActivity<VM : BaseViewModel>(resId: Int) : BaseActivity(resId) {

    /**
     * lateinit, so reading it before injection throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read once on first access. It is null when the extra is absent.
     */
    val postId: String? by lazy {
        if (intent.hasExtra(POST_ID)) intent.getStringExtra(POST_ID)
        else null
    }

    protected abstract fun getViewModel(): VM

    override fun attachBaseContext(newBase: Context) {
        // The configured locale is applied before the base context is attached, so resources
        // resolve in that language.
        super.attachBaseContext(LocaleManager.setScreenLocaleFromConfig(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The post id is set before observers are registered, so the first emissions already
        // relate to this post.
        postId?.let { getViewModel().setupPostId(it) }
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        getViewModel().loadCurrentUserData()
    }

    override fun onBackPressed() {
        // The event is tracked before super, which may finish the activity.
        getViewModel().trackOnBackPressedEvent()
        super.onBackPressed()
    }

    /**
     * Observers are bound to this activity's lifecycle, so they stop receiving updates once it is
     * destroyed.
     */
    fun <Y> observe(liveData: LiveData<Y>, observer: (Y) -> Unit) =
        liveData.observe(
            this,
            Observer { observer(it) }
        )

    private fun observeLiveData() {
        observe(getViewModel().showDefaultToolbarLiveData) { setupDefaultToolbarAndStatusBarColour(it) }
        observe(getViewModel().showBrandColorToolbarLiveData) {
            // Brand colour is only used when the subclass asks for it. Otherwise the toolbar falls
            // back to white.
            if (getToolbarType() == ToolbarType.DEPEND_ON_BRAND_COLOUR) {
                setupBrandColourToolbarAndStatusBarColour(it)
            } else {
                setupDefaultToolbarAndStatusBarColour(ContextCompat.getColor(this, R.color.landazo_core_white))
            }
        }
        // When the SDK is disabled, the toolbar and status bar fall back to white.
        observe(getViewModel().sdkDisableErrorLiveData) { setupDefaultToolbarAndStatusBarColour(ContextCompat.getColor(this, R.color.landazo_core_white)) }
        observe(getViewModel().networkErrorLiveData) {
            Toast.makeText(
                this,
                R.string.landazo_core_error_connectivity,
                Toast.LENGTH_LONG
            ).show()
        }
        // After logout, user data is reloaded so the screen reflects the signed-out state.
        observe(getViewModel().logoutLiveData) {
            getViewModel().loadCurrentUserData()
        }
    }

    private fun setupDefaultToolbarAndStatusBarColour(defaultColor: Int) {
        toolbar?.let { setSupportActionBar(it) }
        // Dark mode overrides the passed colour with the theme's dark colour.
        if (themeParams.isDarkModeEnabled(this)) {
            setupDarkToolbarAndStatusBar()
        } else {
            setStatusBarColor(defaultColor)
            toolbar?.setBackgroundColor(defaultColor)
            // Only the default path requests a light status bar. The brand path leaves the status
            // bar style unchanged.
            showLightStatusBar()
        }
    }

    private fun setupBrandColourToolbarAndStatusBarColour(brandColor: Int) {
        toolbar?.let { setSupportActionBar(it) }
        if (themeParams.isDarkModeEnabled(this)) {
            setupDarkToolbarAndStatusBar()
        } else {
            setStatusBarColor(brandColor)
            toolbar?.setBackgroundColor(brandColor)
        }
    }

    private fun setupDarkToolbarAndStatusBar() {
        setStatusBarColor(themeParams.darkColor)
        toolbar?.setBackgroundColor(themeParams.darkColor)
    }

    companion object {
        /**
         * Intent extra key read by postId.
         */
        const val POST_ID: String = "post_id"
    }
}
