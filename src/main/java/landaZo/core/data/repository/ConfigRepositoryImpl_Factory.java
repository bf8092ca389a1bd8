/*
 * Builds ConfigRepositoryImpl for Dagger from providers of the local config source, the remote
 * config source and the ValidationTimeHandler. create() stores them, and get() resolves each once
 * per call. newInstance() passes them to the constructor in local, remote, handler order.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.config.ConfigDataSourceContract;

/**
 * Dagger factory for ConfigRepositoryImpl. Each get() builds a new repository.
 */
public final class ConfigRepositoryImpl_Factory implements Factory<ConfigRepositoryImpl> {
  private final Provider<ConfigDataSourceContract.Local> configLocalDataSourceProvider;

  private final Provider<ConfigDataSourceContract.Remote> configRemoteDataSourceProvider;

  /**
   * ConfigRepositoryImpl writes validationTimeSeconds on the handler it receives. That change
   * reaches other holders of a handler, such as AdsRepositoryImpl, only if the providers hand out
   * the same instance.
   */
  private final Provider<ValidationTimeHandler> validationTimeHandlerProvider;

  public ConfigRepositoryImpl_Factory(Provider<ConfigDataSourceContract.Local> configLocalDataSourceProvider,
      Provider<ConfigDataSourceContract.Remote> configRemoteDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    this.configLocalDataSourceProvider = configLocalDataSourceProvider;
    this.configRemoteDataSourceProvider = configRemoteDataSourceProvider;
    this.validationTimeHandlerProvider = validationTimeHandlerProvider;
  }

  @Override
  public ConfigRepositoryImpl get() {
    return newInstance(configLocalDataSourceProvider.get(), configRemoteDataSourceProvider.get(), validationTimeHandlerProvider.get());
  }

  public static ConfigRepositoryImpl_Factory create(Provider<ConfigDataSourceContract.Local> configLocalDataSourceProvider,
      Provider<ConfigDataSourceContract.Remote> configRemoteDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    return new ConfigRepositoryImpl_Factory(configLocalDataSourceProvider, configRemoteDataSourceProvider, validationTimeHandlerProvider);
  }

  /**
   * Static entry that takes ready instances; the argument order must match the constructor.
   */
  public static ConfigRepositoryImpl newInstance(ConfigDataSourceContract.Local configLocalDataSource,
      ConfigDataSourceContract.Remote configRemoteDataSource,
      ValidationTimeHandler validationTimeHandler) {
    return new ConfigRepositoryImpl(configLocalDataSource, configRemoteDataSource, validationTimeHandler);
  }
}
