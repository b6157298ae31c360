/*
 * Builds an ffmpeg argument list from ConversionParams, runs it through the FfmpegExecutor, reads
 * the process's stderr to the end and waits for exit. Exit code 0 means success; any other code
 * logs stderr and deletes the destination file, and the method returns false. Any throwable raised
 * along the way leaves through rethrow unchanged, even checked ones.
 */
package app.media;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.ranges.LongProgression;
import kotlin.text.Charsets;

public final class GifExporter {

  public final FfmpegExecutor runner;

  public GifExporter(FfmpegExecutor runner) {
    this.runner = runner;
  }

  public boolean exportGif(String toString, ConversionParams params, boolean overwrite) throws CommandException {
    try {
      Log.d("GifMaker", "Make gif with params: " + params);
      LongProgression sourceVideoRangeMs = params.sourceVideoRangeMs;
      File saveFile = params.destFile;
      String fromMillis = sourceVideoRangeMs.getFirst() + "ms";
      // -t takes a duration, not an end: a range of 1000 to 4000 gives -ss 1000ms -t 3000ms.
      String toMillis = (sourceVideoRangeMs.getLast() - sourceVideoRangeMs.getFirst()) + "ms";
      int width = params.width;
      // When reversing, a frame-trimmed copy of the input is reversed and concatenated after the
      // source, so the clip plays forward then back.
      String reverseVariable = params.reverse ? "split[rsrc][rtmp];[rtmp]trim=start_frame=1:end_frame=29,setpts=PTS-STARTPTS,reverse[reversed];[rsrc][reversed]concat," : "";
      String palette = params.useDithering ? ",split[psrc0][psrc1];[psrc0]palettegen[palette];[psrc1][palette]paletteuse" : "";
      int fps = params.fps;
      // listOfNotNull drops the null entry, so -y is passed only when overwrite is true; scale
      // with -1 keeps the aspect ratio at the requested width.
      List<String> command = CollectionsKt.listOfNotNull(new String[]{"-ss", fromMillis, "-t", toMillis, "-i", toString, "-filter_complex", unnamed.AssetPathUtils.appendAndBuild(fps, palette, new StringBuilder("scale=").append(width).append(":-1:flags=lanczos,").append(reverseVariable).append("fps=")), overwrite ? "-y" : null, saveFile.getAbsolutePath()});
      boolean converted = false;
      String[] commandArray = command.toArray(new String[0]);
      long start = SystemClock.elapsedRealtime();
      Process process = runner.execute(commandArray);
      // stderr is drained before waitFor blocks until ffmpeg exits; it is logged only on failure.
      InputStream input = process.getErrorStream();
      Charset UTF_8 = Charsets.UTF_8;
      InputStreamReader reader = new InputStreamReader(input, UTF_8);
      try {
        String error = TextStreamsKt.readText(reader);
        if (process.waitFor() == 0) {
          converted = true;
        } else {
          Log.w("GifMaker", "ERROR " + error, null);
          // Removes whatever ffmpeg wrote, so a failed run leaves no partial file.
          saveFile.delete();
        }
      } finally {
        reader.close();
        process.getInputStream().close();
        process.getOutputStream().close();
      }
      long time = SystemClock.elapsedRealtime() - start;
      Log.d("GifMaker", "Gif exported in " + time + " ms");
      return converted;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
