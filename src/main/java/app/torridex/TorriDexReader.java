/*
 * Collects the effect strings of all camera recordings in the session's JSON file into one flat
 * list. deserializeTorriDex casts the reader's source to SessionEditor to reach its JSON storage
 * and session file. Any other TimelineEffect implementation therefore fails with
 * ClassCastException. The recordings keep their order, and each recording's effects keep theirs.
 */
package app.torridex;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TorriDexReader {
    public final TimelineEffect source;

    public TorriDexReader(TimelineEffect source) {
        this.source = source;
    }

    /** The source under the name ExportCoroutine's recording removal reads it. */
    public TimelineEffect getRepository() { return source; }


    public static List<String> deserializeTorriDex(TorriDexReader reader) {
        try {
            var repo = ((SessionEditor) reader.source).jsonStorage;
            var sessionFile = ((SessionEditor) reader.source).getSessionFile();
            SessionFileRepository.logThreadInfo("deserializeTorriDex");
            var sessionRoot = repo.readJsonObject(sessionFile);

            // Without a cameraRecordings array, the result is Kotlin's shared empty list, which
            // cannot be modified. Otherwise the result is a new ArrayList, even when no recording
            // has effects.
            var cameraRecordings = sessionRoot.optJSONArray("cameraRecordings");
            if (cameraRecordings != null) {
                var effectsList = new ArrayList<String>();
                var numRecordings = cameraRecordings.length();

                for(int currentRecordingIndex=0; currentRecordingIndex<numRecordings; ++currentRecordingIndex) {
                    var cameraRecording = cameraRecordings.getJSONObject(currentRecordingIndex);
                    // A recording without an effects array adds nothing. getJSONObject throws
                    // JSONException when an element is not an object, which aborts the whole read.
                    var torriDex = cameraRecording.optJSONArray("effects");

                    if (torriDex != null) {
                        int numEffects = torriDex.length();

                        for(int currentEffectIndex=0; currentEffectIndex<numEffects; ++currentEffectIndex) {
                            effectsList.add(torriDex.getString(currentEffectIndex));
                        }
                    }
                }

                return effectsList;
            } else {
                return CollectionsKt.emptyList();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
