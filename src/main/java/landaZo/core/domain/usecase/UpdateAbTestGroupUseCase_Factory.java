/*
 * Builds UpdateAbTestGroupUseCase objects from an AbTestGroupsRepository provider. The constructor
 * and create() only store the provider. get() resolves it each time and passes the repository to
 * newInstance(), which calls the use case constructor.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AbTestGroupsRepository;

/**
 * Dagger factory for UpdateAbTestGroupUseCase. Each get() builds a new use case.
 */
public final class UpdateAbTestGroupUseCase_Factory implements Factory<UpdateAbTestGroupUseCase> {
  /**
   * Resolved on each get() rather than once, so the factory itself holds no repository.
   */
  private final Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider;

  public UpdateAbTestGroupUseCase_Factory(Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    this.abTestGroupsRepositoryProvider = abTestGroupsRepositoryProvider;
  }

  @Override
  public UpdateAbTestGroupUseCase get() {
    return newInstance(abTestGroupsRepositoryProvider.get());
  }

  public static UpdateAbTestGroupUseCase_Factory create(Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    return new UpdateAbTestGroupUseCase_Factory(abTestGroupsRepositoryProvider);
  }

  public static UpdateAbTestGroupUseCase newInstance(AbTestGroupsRepository abTestGroupsRepository) {
    return new UpdateAbTestGroupUseCase(abTestGroupsRepository);
  }
}
