/*
 * Binds each remote data source implementation to the interface the rest of the data layer asks
 * for. Every method takes the implementation, which Dagger builds through that class's @Inject
 * constructor, and returns it unchanged, typed as the contract, so callers depend only on the
 * interface. @Singleton scopes each binding to its component, so all injections of one contract
 * within that component share one instance. The per-method factories in this package call these
 * methods on a module instance.
 */
package landaZo.core.data.remote.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsRemoteDataSource
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.conversation.ConversationRemoteDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.profile.ProfileDataSourceContract

/**
 * Holds no state, so any instance gives the same bindings.
 */
@Module
internal class CoreRemoteModule {

    @Provides
    @Singleton
    fun provideConfigRemoteDataSource(impl: ConfigRemoteDataSourceImpl): ConfigDataSourceContract.Remote = impl

    /**
     * UserRemoteDataSourceImpl is constructed from an AuthorizationService, so that service must
     * also be bindable in the same graph.
     */
    @Provides
    @Singleton
    fun provideUserRemoteDataSource(impl: UserRemoteDataSourceImpl): UserDataSourceContract.Remote = impl

    @Provides
    @Singleton
    fun provideAdsRemoteDataSource(impl: AdsRemoteDataSourceImpl): AdsRemoteDataSource = impl

    @Provides
    @Singleton
    fun provideAbTestGroupRemoteDataSource(impl: AbTestGroupsRemoteDataSourceImpl): AbTestGroupContract.Remote = impl

    @Provides
    @Singleton
    fun provideAnalyticsRemoteDataSource(impl: AnalyticsRemoteDataSourceImpl): AnalyticsRemoteDataSource = impl

    @Provides
    @Singleton
    fun provideAuthorizationRemoteDataSource(impl: AuthorizationRemoteDataSourceImpl): AuthorizationRemoteDataSource = impl

    @Provides
    @Singleton
    fun provideCommentRemoteDataSource(impl: CommentRemoteDataSourceImpl): CommentRemoteDataSource = impl

    @Provides
    @Singleton
    fun provideConversationRemoteDataSource(impl: ConversationRemoteDataSourceImpl): ConversationRemoteDataSource = impl

    /**
     * Notifications and profile are exposed through the Remote member of their contract types,
     * while comments and conversations use standalone interfaces.
     */
    @Provides
    @Singleton
    fun provideNotificationsRemoteDataSource(impl: NotificationsRemoteDataSourceImpl): NotificationsDataSourceContract.Remote = impl

    @Provides
    @Singleton
    fun provideProfileRemoteDataSource(impl: ProfileRemoteDataSourceImpl): ProfileDataSourceContract.Remote = impl
}
