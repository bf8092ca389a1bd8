// Stand-in for ExoPlayer's cast extension CastPlayer (not served): hands items to the current cast
// session of a CastContext and reports whether a session is there.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class CastPlayer {
  public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
  }

  private final SessionManager sessionManager;
  private SessionAvailabilityListener sessionAvailabilityListener;
  private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
    @Override public void onSessionStarted(CastSession session, String sessionId) { available(true); }
    @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { available(true); }
    @Override public void onSessionEnded(CastSession session, int error) { available(false); }
    @Override public void onSessionSuspended(CastSession session, int reason) { available(false); }
    @Override public void onSessionStarting(CastSession session) {}
    @Override public void onSessionStartFailed(CastSession session, int error) {}
    @Override public void onSessionEnding(CastSession session) {}
    @Override public void onSessionResuming(CastSession session, String sessionId) {}
    @Override public void onSessionResumeFailed(CastSession session, int error) {}
  };

  public CastPlayer(CastContext castContext) {
    sessionManager = castContext.getSessionManager();
    sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
  }

  private void available(boolean isAvailable) {
    if (sessionAvailabilityListener == null) return;
    if (isAvailable) sessionAvailabilityListener.onCastSessionAvailable();
    else sessionAvailabilityListener.onCastSessionUnavailable();
  }

  public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
    sessionAvailabilityListener = listener;
  }

  public boolean isCastSessionAvailable() {
    return sessionManager.getCurrentCastSession() != null;
  }

  public void loadItem(MediaQueueItem item, long positionMs) {
    CastSession session = sessionManager.getCurrentCastSession();
    if (session != null && session.getRemoteMediaClient() != null) {
      session.getRemoteMediaClient().queueLoad(new MediaQueueItem[] {item}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, positionMs, null);
    }
  }

  public void release() {
    sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
    sessionAvailabilityListener = null;
  }
}
