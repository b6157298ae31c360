/*
 * Music editor settings in which only supportsExternalMusic varies; the other values are constants
 * that appear in hashCode and toString. Equality compares just the flag.
 */
package app.music;

import util.HashUtil;

public final class MusicEditorConfig {
    public final boolean supportsExternalMusic;
    /** The shortest voice recording that the editor imports, in ms (minVoiceRecordingMs in toString). */
    public final long MIN_VOICE_RECORDING_DURATION_MS = 100L;

    public MusicEditorConfig(int mask) {
        // bit 0x20 of the argument mask enables external music
        this.supportsExternalMusic = (mask & 0x20) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MusicEditorConfig)) {
            return false;
        }
        MusicEditorConfig musicEditorConfig = (MusicEditorConfig) obj;
        if (this.supportsExternalMusic == musicEditorConfig.supportsExternalMusic) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constants 100, 100, 4, 10 and 2 are hashed in a fixed order before the flag is
        // added, so configs with the same flag always hash equal, matching equals.
        int combined = kotlin.collections.Outlined.hashStep(HashUtil.combineInt(10,
                HashUtil.combineInt(4, kotlin.collections.Outlined.hashStep(Long.hashCode(100L) * 31, 31, 100L), 31), 31), 31, 2L);
        return Boolean.hashCode(this.supportsExternalMusic) + combined;
    }

    @Override
    public final String toString() {
        return "MusicEditorConfig(minAudioDurationMs=100, minVoiceRecordingMs=100, musicTimelineCount=4, maxTracks=10, musicEditorVibrateActionDurationMs=2, supportsExternalMusic="
                + this.supportsExternalMusic + ")";
    }
}
