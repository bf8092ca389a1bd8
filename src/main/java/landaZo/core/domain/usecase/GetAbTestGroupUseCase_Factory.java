/*
 * Builds GetAbTestGroupUseCase for Dagger from a single AbTestGroupsRepository provider. get()
 * resolves that provider on every call and passes the result to newInstance(), which calls the
 * constructor, so each call yields a new use case.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AbTestGroupsRepository;

public final class GetAbTestGroupUseCase_Factory implements Factory<GetAbTestGroupUseCase> {
  /**
   * Stored unresolved; a null here surfaces only when get() runs.
   */
  private final Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider;

  public GetAbTestGroupUseCase_Factory(
      Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    this.abTestGroupsRepositoryProvider = abTestGroupsRepositoryProvider;
  }

  @Override
  public GetAbTestGroupUseCase get() {
    return newInstance(abTestGroupsRepositoryProvider.get());
  }

  public static GetAbTestGroupUseCase_Factory create(
      Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    return new GetAbTestGroupUseCase_Factory(abTestGroupsRepositoryProvider);
  }

  public static GetAbTestGroupUseCase newInstance(
      AbTestGroupsRepository abTestGroupsRepository) {
    return new GetAbTestGroupUseCase(abTestGroupsRepository);
  }
}
