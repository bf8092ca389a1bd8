/*
 * Dagger module that binds each local data source interface to its implementation. Every method is
 * @Singleton, so each component holds one instance of each. The four data sources backed by
 * preferences arrive through their injectable constructors and are returned as their interfaces.
 * The in-memory ones are built here. CommentLocalDataSourceImpl receives the singleton
 * ConversationCache, so whatever else injects that cache sees the same per-post LiveData.
 */
package landaZo.core.data.cache.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.data.cache.datasource.AuthorizationLocalDataSourceImpl
import landaZo.core.data.cache.datasource.CommentLocalDataSourceImpl
import landaZo.core.data.cache.datasource.ConversationTypingLocalDataSourceImpl
import landaZo.core.data.cache.datasource.NotificationsLocalDataSourceImpl
import landaZo.core.data.cache.service.ConversationCache
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract

/**
 * Internal, so the module and its bindings are visible only inside this Kotlin module.
 */
@Module
internal class LocalModule {

    @Provides
    @Singleton
    fun provideConfigLocalDataSource(impl: ConfigLocalDataSourceImpl): ConfigDataSourceContract.Local = impl

    @Provides
    @Singleton
    fun provideUserLocalDataSource(impl: UserLocalDataSourceImpl): UserDataSourceContract.Local = impl

    @Provides
    @Singleton
    fun provideAdsLocalDataSource(impl: AdsLocalDataSourceImpl): AdsLocalDataSource = impl

    @Provides
    @Singleton
    fun provideAbTestGroupLocalDataSource(impl: AbTestGroupLocalDataSourceImpl): AbTestGroupContract.Local = impl

    /**
     * Built here because AuthorizationLocalDataSourceImpl has no injectable constructor; one
     * shared status for the component.
     */
    @Provides
    @Singleton
    fun provideAuthLocalDataSource(): AuthorizationLocalDataSource = AuthorizationLocalDataSourceImpl()

    @Provides
    @Singleton
    fun provideConversationCache() = ConversationCache()

    @Provides
    @Singleton
    fun provideConversationLocalDataSource(cache: ConversationCache): CommentLocalDataSource = CommentLocalDataSourceImpl(cache)

    @Provides
    @Singleton
    fun provideConversationTypingLocalDataSource(): ConversationTypingLocalDataSource = ConversationTypingLocalDataSourceImpl()

    @Provides
    @Singleton
    fun provideNotificationLocalDataSource(): NotificationsDataSourceContract.Local = NotificationsLocalDataSourceImpl()
}
