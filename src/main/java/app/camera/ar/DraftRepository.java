package app.camera.ar;

import java.util.List;

/**
 * The timer durations that the hands-free screen offers, shortest first.
 */
public interface DraftRepository {
    List<TimerEntry> getDurations();
}
