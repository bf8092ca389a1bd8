// Stand-in for Toro's MediaSourceBuilder (im.ene.toro, not served): builds a MediaSource for a URI.
package im.ene.toro.exoplayer;

import android.net.Uri;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSourceBuilder {
  MediaSource buildMediaSource(Uri uri, String fileExt, DataSource.Factory dataSourceFactory);

  /** HLS or progressive, chosen from the URI (or fileExt, e.g. "m3u8"). */
  MediaSourceBuilder DEFAULT = (uri, fileExt, factory) -> {
    MediaItem.Builder item = new MediaItem.Builder().setUri(uri);
    if (fileExt != null && fileExt.contains("m3u8")) item.setMimeType("application/x-mpegURL");
    return new DefaultMediaSourceFactory(factory).createMediaSource(item.build());
  };

  /** DEFAULT, repeated without end. */
  MediaSourceBuilder LOOPING = (uri, fileExt, factory) ->
      new LoopingMediaSource(DEFAULT.buildMediaSource(uri, fileExt, factory));
}
