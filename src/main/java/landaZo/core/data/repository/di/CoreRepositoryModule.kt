/*
 * Binds each core repository interface to its implementation for the dependency graph, and
 * supplies the shared ValidationTimeHandler. Most methods take an implementation that Dagger
 * constructs itself and return it unchanged as the interface, so each implementation class needs
 * an @Inject constructor, as UserRepositoryImpl has. @Singleton makes the component keep one
 * instance per binding for its lifetime; the typing repository is the one binding left unscoped.
 */
package landaZo.core.data.repository.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.data.repository.AdsRepositoryImpl
import landaZo.core.data.repository.AnalyticsRepositoryImpl
import landaZo.core.data.repository.ConfigRepositoryImpl
import landaZo.core.data.repository.UserRepositoryImpl
import landaZo.core.data.repository.ValidationTimeHandler
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.data.repository.AuthorizationRepositoryImpl
import landaZo.core.data.repository.CommentRepositoryImpl
import landaZo.core.data.repository.ConversationRepositoryImpl
import landaZo.core.data.repository.ConversationTypingRepositoryImpl
import landaZo.core.data.repository.NotificationsRepositoryImpl
import landaZo.core.data.repository.ProfileRepositoryImpl
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.ConversationTypingRepository
import landaZo.core.domain.repository.NotificationsRepository
import landaZo.core.domain.repository.ProfileRepository

@Module
internal class CoreRepositoryModule {

    @Provides
    @Singleton
    fun provideValidationTimeHandler() = ValidationTimeHandler()

    @Provides
    @Singleton
    fun provideConfigRepository(impl: ConfigRepositoryImpl): ConfigRepository = impl

    /**
     * Scoping here, not on UserRepositoryImpl, is what makes every UserRepository the same object;
     * injecting UserRepositoryImpl directly would bypass it and get a new instance.
     */
    @Provides
    @Singleton
    fun provideUserRepository(impl: UserRepositoryImpl): UserRepository = impl

    @Provides
    @Singleton
    fun provideAdsRepository(impl: AdsRepositoryImpl): AdsRepository = impl

    @Provides
    @Singleton
    fun provideAbTestGroupRepository(impl: AbTestGroupRepositoryImpl): AbTestGroupsRepository = impl

    @Provides
    @Singleton
    fun provideAnalyticsRepository(impl: AnalyticsRepositoryImpl): AnalyticsRepository = impl

    @Provides
    @Singleton
    fun provideAuthorizationRepository(impl: AuthorizationRepositoryImpl): AuthorizationRepository = impl

    @Provides
    @Singleton
    fun provideCommentRepository(impl: CommentRepositoryImpl): CommentRepository = impl

    @Provides
    @Singleton
    fun provideConversationRepository(impl: ConversationRepositoryImpl): ConversationRepository = impl

    @Provides
    fun provideConversationTypingRepository(local: ConversationTypingLocalDataSource): ConversationTypingRepository =
        ConversationTypingRepositoryImpl(local)

    @Provides
    @Singleton
    fun provideNotificationsRepository(impl: NotificationsRepositoryImpl): NotificationsRepository = impl

    @Provides
    @Singleton
    fun provideProfileRepository(impl: ProfileRepositoryImpl): ProfileRepository = impl
}
