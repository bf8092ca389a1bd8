// Stand-in for Toro's ToroExo (im.ene.toro, not served): holds the application context for creators.
package im.ene.toro.exoplayer;

import android.content.Context;

public final class ToroExo {
  final Context context;

  public ToroExo(Context context) {
    this.context = context.getApplicationContext();
  }
}
