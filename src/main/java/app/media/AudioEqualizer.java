/*
 * Runs an ffmpeg command through the injected executor that applies a caller-supplied audio filter
 * to an input file and writes 16-bit little-endian PCM to the output file. The process's error
 * stream is read to the end and the pipes are closed before the exit code is awaited. A zero exit
 * code returns true; any other code is logged along with the captured error text and returns
 * false.
 */
package app.media;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class AudioEqualizer {
    public final FfmpegExecutor runner;

    public AudioEqualizer(FfmpegExecutor runner) {

        runner.getClass();
        this.runner = runner;
    }

    public final boolean applyEqualizer(File input, File output, String gains) throws CommandException, InterruptedException {

        gains.getClass();

        // -y overwrites an existing output file, and gains is passed unchanged as the -af filter
        // graph.
        String[] options = new String[]{"-y", "-i", input.getAbsolutePath(), "-af", gains, "-c:a", "pcm_s16le", output.getAbsolutePath()};

        String[] args = options;

        Process process = this.runner.execute(args);
        InputStream errorStream = process.getErrorStream();
        errorStream.getClass();
        Charset charset = Charsets.UTF_8;
        InputStreamReader reader = new InputStreamReader(errorStream, charset);
        String description;
        try {
            // Reading stderr fully before waitFor keeps the child from blocking on a full error
            // pipe, which would leave waitFor waiting forever.
            description = TextStreamsKt.readText(reader);
        } finally {
            try {
                reader.close();
                process.getInputStream().close();
                process.getOutputStream().close();
            } catch (IOException ignored) {
            }
        }
        // A nonzero code does not throw; it only leads to the warning below and a false result.
        int code = process.waitFor();
        if (code == 0) {
            return true;
        } else {
            Log.w("Equalizer", "ERROR " + description, null);
            return false;
        }
    }

}
