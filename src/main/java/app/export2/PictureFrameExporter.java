/*
 * Turns one still image into a video clip. The constructor creates a GL texture and loads the
 * slide into it through the image fitter. encodeAll steps through durationNs at 30 frames per
 * second, reporting progress and calling encodeFrame for each step, and then deletes the texture.
 * drawFrame draws that texture through renderer2, passing identity matrices for both matrix
 * arguments.
 */
package app.export2;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import encoding.AudioAvcVideoExporterHelper;
import app.decoder.EditorUtils;
import app.effects.gl.GLEffectsDrawer;
import gl.GlUtils;
import app.viewport.ScreenViewport;
import app.export.ExportParams;
import app.export.video.ImageFitter;
import app.export.video.SlideImage;
import app.parcel.base.Range2;
import app.tasks2.FrameCallback;

public final class PictureFrameExporter extends BaseFrameExporter {

    public final long durationNs;
    public final float[] identityMatrix = new float[16];
    public final int pictureTextureId;

    public PictureFrameExporter(ExportParams exportParams, int textureId, long startTimeNs, long durationNs, GLEffectsDrawer renderer2, AudioAvcVideoExporterHelper session, long[] frameTimes, float[] frameRates, SlideImage slide, ImageFitter imageFitter) {
        super(exportParams, textureId, startTimeNs, renderer2, session, frameTimes, frameRates);
        Matrix.setIdentityM(identityMatrix, 0);
        this.durationNs = durationNs;
        pictureTextureId = GlUtils.createTexture();
        slide.loadIntoTexture(pictureTextureId, imageFitter);
    }

    @Override
    public void encodeAll(FrameCallback callback) {
        long startedExportAtNs = SystemClock.elapsedRealtimeNanos();
        // Integer division gives 33_333_333 ns per frame.
        long frameDurationNs = 1_000_000_000L / 30;


        long timestampNs = 0;
        // The division truncates. One second gives 30 frames, and a duration shorter than one
        // frame gives none, although the texture is still deleted.
        long numFrames = durationNs / frameDurationNs;
        for (int i = 0; i < numFrames; i++, timestampNs = i * frameDurationNs) {
            // Progress is reported in milliseconds. encodeFrame takes the millions of this value
            // as its frame index: step 1 at 33_333_333 ns maps to index 33 with remainder 333_333.
            // Steps whose index reaches frameTimes.length are skipped there.
            callback.onProgress((int) (timestampNs / 1_000_000));
            encodeFrame(timestampNs);
        }

        long completedNs = SystemClock.elapsedRealtimeNanos() - startedExportAtNs;
        String time = EditorUtils.formatMicrosToSeconds(completedNs);
        // The guard keeps a zero-frame run from dividing by zero.
        long avgFrameTimeNs = numFrames > 0 ? completedNs / numFrames : 0L;
        Log.d("ExportTask", "Video processing stats: num frames = " + numFrames + ", AVG frame speed = " + avgFrameTimeNs + " ms. Time = " + time + " ms");

        // The texture belongs to this exporter and is deleted only after the loop completes.
        GLES20.glDeleteTextures(1, new int[]{pictureTextureId}, 0);
    }

    @Override
    public void drawFrame(GLEffectsDrawer renderer2, float timestampSec, Range2 colorTexture, ScreenViewport screenViewport) {
        renderer2.drawWithMatrix(timestampSec, pictureTextureId, colorTexture, screenViewport, identityMatrix, identityMatrix);
    }

    @Override
    public void onError(Throwable error) {
        Log.w("ExportTask", "Failed to encode picture video frame", error);
    }

    @Override
    public void onStop() {
        Log.d("ExportTask", "Stop exporting picture");
    }
}
