// Stand-in for Toro's Config (im.ene.toro, not served): how a creator builds its media sources.
package im.ene.toro.exoplayer;

public final class Config {
  final MediaSourceBuilder mediaSourceBuilder;

  Config(MediaSourceBuilder mediaSourceBuilder) {
    this.mediaSourceBuilder = mediaSourceBuilder;
  }

  public static final class Builder {
    private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;

    public Builder setMediaSourceBuilder(MediaSourceBuilder mediaSourceBuilder) {
      this.mediaSourceBuilder = mediaSourceBuilder;
      return this;
    }

    public Config build() {
      return new Config(mediaSourceBuilder);
    }
  }
}
