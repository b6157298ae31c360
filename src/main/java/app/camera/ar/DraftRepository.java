package app.camera.ar;

import java.util.List;

/**
 * The timer durations that the hands-free screen offers, shortest first.
 */
public interface DraftRepository {
    List<TimerEntry> getDurations();

    /**
     * The durations under the name CameraViewModel.showDefaultState reads for the timer button's visibility (the
     * masked state's timer argument): the button shows only while there is some duration to offer.
     */
    default List<TimerEntry> getDrafts() {
        return getDurations();
    }
}
