/*
 * Supplies a fixed list of three timer entries to callers through DraftRepository.getDurations.
 */
package app.capture;

import androidx.annotation.NonNull;

import app.camera.ar.DraftRepository;
import app.camera.ar.TimerEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DurationOptions implements DraftRepository {
    @NonNull
    public final List durations;

    public DurationOptions() {
        // The entries run in ascending order (3000, 5000, 10000), and getDurations returns this
        // same list instance on every call.
        durations = CollectionsKt.listOf(new TimerEntry[]{new TimerEntry(3000L), new TimerEntry(5000L), new TimerEntry(10000L)});
    }

    @Override
    public List<TimerEntry> getDurations() {
        return durations;
    }
}
