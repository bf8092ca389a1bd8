package landaZo.core.utils;

import dagger.internal.Factory;

/**
 * Dagger factory for FormatHelper, which takes nothing: one shared factory builds a new helper on
 * every get().
 */
public final class FormatHelper_Factory implements Factory<FormatHelper> {
  @Override
  public FormatHelper get() {
    return newInstance();
  }

  public static FormatHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormatHelper newInstance() {
    return new FormatHelper();
  }

  private static final class InstanceHolder {
    private static final FormatHelper_Factory INSTANCE = new FormatHelper_Factory();
  }
}
