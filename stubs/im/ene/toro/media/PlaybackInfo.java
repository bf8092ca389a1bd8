// Stand-in for Toro's PlaybackInfo (im.ene.toro, not served): where a player resumes.
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

public class PlaybackInfo {
  private int resumeWindow;
  private long resumePosition;

  public PlaybackInfo(int resumeWindow, long resumePosition) {
    this.resumeWindow = resumeWindow;
    this.resumePosition = resumePosition;
  }

  public PlaybackInfo() {
    this(C.INDEX_UNSET, C.TIME_UNSET);
  }

  public int getResumeWindow() { return resumeWindow; }

  public long getResumePosition() { return resumePosition; }
}
