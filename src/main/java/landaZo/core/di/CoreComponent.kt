/*
 * Declares the SDK's injection entry points and how the graph is assembled. Each inject method
 * fills the injected members of one screen (six activities and the pre-conversation fragment) or
 * of the SDK manager itself. The Builder takes the six module instances, and build() returns the
 * component wired from the modules it was given.
 */
package landaZo.core.di

import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.cache.di.LocalModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.flow.comment.CommentViewModel
import landaZo.core.presentation.flow.conversation.ConversationViewModel
import landaZo.core.presentation.flow.login.LoginViewModel
import landaZo.core.presentation.flow.notifications.NotificationsViewModel
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel
import landaZo.core.presentation.flow.profile.ProfileViewModel
import landaZo.core.presentation.flow.settings.SettingsViewModel

/**
 * The SDK's dependency graph, as DaggerCoreComponent implements it.
 */
internal interface CoreComponent {

    /**
     * The activity methods differ only in the ViewModel type argument, which the JVM erases. Each
     * therefore needs its own name; a single overloaded inject method would clash.
     */
    fun injectSettingsActivity(activity: BaseMvvmActivity<SettingsViewModel>)

    fun injectConversationActivity(activity: BaseMvvmActivity<ConversationViewModel>)

    fun injectCommentActivity(activity: BaseMvvmActivity<CommentViewModel>)

    fun injectProfileActivity(activity: BaseMvvmActivity<ProfileViewModel>)

    fun injectLoginActivity(activity: BaseMvvmActivity<LoginViewModel>)

    fun injectNotificationActivity(activity: BaseMvvmActivity<NotificationsViewModel>)

    /**
     * Only a fragment typed with PreConversationViewModel has an entry point in this interface.
     */
    fun injectFragment(fragment: BaseMvvmFragment<PreConversationViewModel>)

    fun injectLandaZo(sdkManager: LandaZoSdkManager)

    /**
     * Every setter returns the Builder, so the calls chain and end in build().
     */
    interface Builder {
        fun androidModule(module: AndroidModule): Builder
        fun networkModule(module: NetworkModule): Builder
        fun remoteModule(module: CoreRemoteModule): Builder
        fun repositoryModule(module: CoreRepositoryModule): Builder
        fun serviceModule(module: CoreServiceModule): Builder
        fun localModule(module: LocalModule): Builder
        fun build(): CoreComponent
    }
}
