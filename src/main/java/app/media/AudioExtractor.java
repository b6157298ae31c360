/*
 * Builds ffmpeg argument lists for two jobs and runs them through the injected executor: writing a
 * silent clip of the range's duration from a generated 48 kHz null source, or copying the audio of
 * an input over the range's start and duration. Each method returns true when execute returns, and
 * logs and returns false when it throws CommandException.
 */
package app.media;

import android.util.Log;

import java.io.File;

public final class AudioExtractor {
    public final FfmpegExecutor runner;

    public AudioExtractor(FfmpegExecutor runner) {
        runner.getClass();
        this.runner = runner;
    }

    public final boolean createSilence(File output, TimeRange range, AudioParams params) {
        output.getClass();
        String[] options = new String[]{"-f", "lavfi", "-i", "anullsrc=sample_rate=48000", "-t", range.duration, "-ab", "64k", output.getAbsolutePath()};

        String[] args = options;

        try {
            this.runner.execute(args);
            return true;
        } catch (CommandException exp) {
            Log.w("ExtractAudioProcessor", "Cannot create silence audio file", exp);
            return false;
        }
    }

    public final boolean extractAudio(File output, String input, TimeRange range, AudioParams params) {
        input.getClass();

        // -map 0:a keeps only the audio streams of the first input, and -c copy writes them
        // without re-encoding.
        String[] options = new String[]{"-i", input, "-ss", range.start, "-t", range.duration, "-map", "0:a", "-ab", "64k", "-c", "copy", output.getAbsolutePath()};

        String[] args = options;

        try {
            this.runner.execute(args);
            return true;
        } catch (CommandException exp) {
            Log.w("ExtractAudioProcessor", "Cannot extract audio file", exp);
            return false;
        }


    }
}
