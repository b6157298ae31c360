/*
 * Reacts to the AudioRecord marker that VoiceRecorder.startRecording sets. When the marker frame
 * is reached, it stops the recorder, trims the recorder's shared byte buffer to the requested
 * length and then runs the caller's callback.
 */
package audio;

import android.media.AudioRecord;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class RecordMarkerListener implements AudioRecord.OnRecordPositionUpdateListener {

    public final VoiceRecorder recorder;
    public final int maxSamples;
    public final Function0 onMarker;

    public RecordMarkerListener(VoiceRecorder voiceRecorder, int maxSamples, Function0 onMarker) {

        this.recorder = voiceRecorder;
        this.maxSamples = maxSamples;
        this.onMarker = onMarker;
    }

    public void onMarkerReached(AudioRecord record) {

        recorder.stopRecording();

        // Four bytes per 16-bit stereo frame
        int maxBytes = maxSamples * 4;

        byte[] recorded = recorder.buffer;

        int recordedLength = recorder.buffer.length;

        // This keeps at most maxSamples * 4 bytes. For example, 48000 samples gives 192000 bytes,
        // so a 200000-byte buffer is cut and a shorter one is kept whole. An empty buffer gives
        // the range 0..-1 and stays empty.
        recorder.buffer = ArraysKt.sliceArray(recorded, new IntRange(0, RangesKt.coerceAtMost(maxBytes, recordedLength) - 1));

        this.onMarker.invoke();
    }

    public void onPeriodicNotification(AudioRecord record) {

    }
}
