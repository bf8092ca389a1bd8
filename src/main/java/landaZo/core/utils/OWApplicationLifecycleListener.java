/*
 * Forwards app-wide foreground and background transitions to a RealtimeDataService. A process
 * resume calls onApplicationResumed and a process stop calls onApplicationStopped. The constructor
 * registers the listener itself, so building an instance is all a caller needs to do to start
 * forwarding.
 */
package landaZo.core.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class OWApplicationLifecycleListener implements LifecycleObserver {

    private final RealtimeDataService realtimeDataService;

    public OWApplicationLifecycleListener(RealtimeDataService realtimeDataService) {
        this.realtimeDataService = realtimeDataService;

        // ProcessLifecycleOwner reports the whole app process, so these events fire when the app
        // as a whole enters or leaves the foreground, not once per activity.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private final void onApplicationResume () {
        realtimeDataService.onApplicationResumed();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void onApplicationStop () {
        realtimeDataService.onApplicationStopped();
    }
}
