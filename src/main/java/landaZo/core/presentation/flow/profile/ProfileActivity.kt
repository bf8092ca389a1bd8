/*
 * Shows one user's profile and a growing list of their posts, driven by ProfileViewModel. onCreate
 * injects the activity, then wires a scroll listener that asks for the next page whenever the last
 * row is visible. It also observes the view model's profile, current user, loading flag and posts.
 * The posts observer hands the adapter only the posts it has not yet been given, counted by
 * shownPosts. The follow button's text and visibility are recomputed whenever either the profile
 * or the current user changes.
 */
package landaZo.core.presentation.flow.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.utils.showAvatarImage

/** A user's profile: name, avatar, follow / unfollow, and their posts paged as the list scrolls. */
class ProfileActivity : BaseMvvmActivity<ProfileViewModel>(R.layout.landazo_core_activity_profile) {

private val postsAdapter = PostsAdapter()
    /** How many of the view model's posts the adapter holds; a recreated screen starts at none. */
    private var shownPosts = 0

    override fun getViewModel(): ProfileViewModel = ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are set before the base class's
        // onCreate; a null coreComponent skips it.
        LandaZoSdkManager.instance.coreComponent?.injectProfileActivity(this)
        super.onCreate(savedInstanceState)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.landazo_core_posts_list).apply {
            this.layoutManager = layoutManager
            adapter = postsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This fires on every scroll event near the end, for example 20 items with
                    // position 19 visible; loadNextPosts ignores repeat calls while a page loads
                    // or when no page is left.
                    if (layoutManager.findLastVisibleItemPosition() >= postsAdapter.itemCount - 1) getViewModel().loadNextPosts()
                }
            })
        }
        findViewById<Button>(R.id.landazo_core_profile_follow).setOnClickListener { getViewModel().onFollowClicked() }
        observe(getViewModel().profile) { profile ->
            profile.user.displayName?.let { postsAdapter.setUserName(it) }
            profile.user.imageId?.let { postsAdapter.setUserImageId(it) }
            findViewById<TextView>(R.id.landazo_core_profile_name).text = profile.user.displayName
            showAvatarImage(profile.user.imageId, findViewById<ImageView>(R.id.landazo_core_profile_image))
            showFollowButton()
        }
        // The current user may arrive before or after the profile, so both observers refresh the
        // button.
        observe(getViewModel().publicUserLiveData) { showFollowButton() }
        observe(getViewModel().postsLoading) { if (it) postsAdapter.showLoadingBar() else postsAdapter.hideLoadingBar() }
        // With 10 shown and 20 posted, drop(10) adds posts 10 to 19 and shownPosts becomes 20.
        observe(getViewModel().posts) { postsAdapter.addPosts(it.drop(shownPosts)); shownPosts = it.size }
        // Without a user id extra, nothing is loaded.
        intent.getStringExtra(USER_ID)?.let { getViewModel().loadProfile(it) }
    }

    /** Follow / unfollow shows on other users' profiles only. */
    private fun showFollowButton() {
        val profile = getViewModel().profile.value ?: return
        findViewById<Button>(R.id.landazo_core_profile_follow).apply {
            // The button is hidden only when the ids are equal; while no current user is known,
            // the right side is null.
            visibility = if (profile.user.id == getViewModel().publicUserLiveData.value?.id) View.GONE else View.VISIBLE
            setText(if (profile.isFollowing) R.string.landazo_core_unfollow else R.string.landazo_core_follow)
        }
    }

    companion object {
        private const val USER_ID = "user_id"
        fun start(context: Context, postId: String, userId: String, themeParams: LandaZoThemeParams) {
            context.startActivity(
                Intent(context, ProfileActivity::class.java)
                    .putExtra(POST_ID, postId).putExtra(USER_ID, userId)
                    .putExtras(themeParams.toBundle())
            )
        }
    }
}
