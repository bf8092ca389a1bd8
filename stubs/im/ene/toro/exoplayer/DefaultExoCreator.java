// Stand-in for Toro's DefaultExoCreator (im.ene.toro, not served): players and sources from a Config.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public class DefaultExoCreator implements ExoCreator {
  private final Context context;
  private final Config config;

  public DefaultExoCreator(Context context, Config config) {
    this.context = context.getApplicationContext();
    this.config = config;
  }

  public DefaultExoCreator(ToroExo toro, Config config) {
    this(toro.context, config);
  }

  /**
   * Built with default settings; Toro's Config also carries load-control and bandwidth options
   * that this one lacks.
   */
  @Override public SimpleExoPlayer createPlayer() {
    return new SimpleExoPlayer.Builder(context).build();
  }

  @Override public MediaSource createMediaSource(Uri uri, String fileExt) {
    return config.mediaSourceBuilder.buildMediaSource(uri, fileExt, new DefaultDataSource.Factory(context));
  }
}
