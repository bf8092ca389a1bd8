/*
 * Loads a user's profile and pages through their posts via use cases, exposing both as read-only
 * LiveData for the screen. userId is set by loadProfile and read by every later request, so
 * loadProfile must come first. cursor carries the paging position from one successful page to the
 * next. The loading flag keeps two page requests from overlapping. Following flips the shown
 * profile's isFollowing only after the server call succeeds.
 */
package landaZo.core.presentation.flow.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.Profile
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.FollowUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetPostsUseCase
import landaZo.core.domain.usecase.GetProfileUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.UnFollowUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

class ProfileViewModel @Inject internal constructor(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase,
    sendEventUseCase: SendEventUseCase,
    resourceProvider: ResourceProvider,
    private val getProfileUseCase: GetProfileUseCase,
    private val formatHelper: FormatHelper,
    private val followUseCase: FollowUseCase,
    private val unFollowUseCase: UnFollowUseCase,
    private val getPostsUseCase: GetPostsUseCase,
    private val getUserUseCase: GetUserUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {

    private val profileLiveData = MutableLiveData<Profile>()
    private val postsLiveData = MutableLiveData<List<Post>>()
    private val postsLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Empty until loadProfile sets it.
     */
    private var userId = ""
    private var cursor = Cursor()

    /** The profile's user and whether the current user follows them. */
    val profile: LiveData<Profile>
        get() = profileLiveData

    /** The posts loaded so far, a page longer as each page comes. */
    val posts: LiveData<List<Post>>
        get() = postsLiveData

    /** Whether a page of posts is loading. */
    val postsLoading: LiveData<Boolean>
        get() = postsLoadingLiveData

    /**
     * userId is stored first because loadNextPosts reads the field; a failed profile response
     * leaves profile unset.
     */
    fun loadProfile(userId: String) {
        this.userId = userId
        execute {
            val response = getProfileUseCase.execute(GetProfileUseCase.InParams(currentPostId, userId))
            if (response is LandaZoResponse.Success) profileLiveData.postValue(response.data)
        }
        loadNextPosts()
    }

    /** Loads the page at the cursor, unless one is loading or there is none left. */
    fun loadNextPosts() {
        // The flag is set with value rather than postValue, so a second call right after the first
        // returns here before the first request has started; this means the method must be called
        // on the main thread.
        if (postsLoadingLiveData.value == true || !cursor.hasNext) return
        postsLoadingLiveData.value = true
        execute {
            val response = getPostsUseCase.execute(GetPostsUseCase.InParams(currentPostId, userId, cursor))
            if (response is LandaZoResponse.Success) {
                // On failure the cursor is kept, so the next call retries the same page.
                cursor = response.data.cursor
                // With 20 posts held and a page of 10 arriving, the new list has 30.
                postsLiveData.postValue(postsLiveData.value.orEmpty() + response.data.posts)
            }
            // Cleared on success and failure alike.
            postsLoadingLiveData.postValue(false)
        }
    }

    /** Follows the profile's user, or stops following them, and shows the new state. */
    fun onFollowClicked() {
        // This is the profile as shown now; with none loaded, the click does nothing.
        val shown = profileLiveData.value ?: return
        execute {
            val response = if (shown.isFollowing) {
                unFollowUseCase.execute(UnFollowUseCase.InParams(currentPostId, userId))
            } else {
                followUseCase.execute(FollowUseCase.InParams(currentPostId, userId))
            }
            // Built from the snapshot: if it said following, a successful unfollow posts it with
            // isFollowing false.
            if (response is LandaZoResponse.Success) profileLiveData.postValue(shown.copy(isFollowing = !shown.isFollowing))
        }
    }
}
