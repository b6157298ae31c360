/*
 * Renders frames with GL and feeds them to the encoder and muxer held by the session helper. The
 * constructor registers the exporter as session.third, so a drain failure in encodeFrame can reach
 * the subclass's onError. Subclasses implement encodeAll, which calls encodeFrame once per output
 * step. They also implement drawFrame, which encodeFrame calls between makeCurrent and swapBuffers
 * on the encoder.
 */
package app.export2;

import android.util.Log;
import android.util.Size;

import app.audio.encode.MuxerSession;
import encoding.AudioAvcVideoExporterHelper;
import app.effects.gl.GLEffectsDrawer;
import app.egl.Encoder;
import app.viewport.ScreenViewport;
import app.export.ExportParams;
import app.export.error.EncodingException;
import app.export.error.ExportIoException;
import app.parcel.base.Range2;
import app.tasks2.FrameCallback;

public abstract class BaseFrameExporter {
	public final int textureId;
	public final long startTimeNs;
	public final GLEffectsDrawer renderer2;
	public final AudioAvcVideoExporterHelper session;

	public final long[] frameTimes;
	public final float[] frameRates;
	public final ScreenViewport frameSize;

	public int frameCount;

	public BaseFrameExporter(ExportParams exportParams,
							 int textureId,
							 long startTimeNs,
							 GLEffectsDrawer renderer2,
							 AudioAvcVideoExporterHelper session,
							 long[] frameTimes,
							 float[] frameRates) {

		this.textureId = textureId;
		this.startTimeNs = startTimeNs;
		this.renderer2 = renderer2;
		this.session = session;
		this.frameTimes = frameTimes;
		this.frameRates = frameRates;
		Size size = exportParams.size;
		this.frameSize = new ScreenViewport(size.getWidth(), size.getHeight(), 0);

		session.third = this;
	}

	public abstract void encodeAll(FrameCallback callback) throws InterruptedException, ExportIoException, EncodingException;

	public abstract void onError(Throwable error);

	public abstract void onStop();

	public abstract void drawFrame(GLEffectsDrawer renderer2, float timestampSec,
									  Range2 colorTexture,
									  ScreenViewport screenViewport
	);


	public final void encodeFrame(long outputTimeNs) {
		Encoder encoder = session.second;

		// outputTimeNs is split at one million: the quotient selects the entry in frameTimes and
		// frameRates, and the remainder is scaled by 1/frameRate and added. For example, 3_500_000
		// with frameRates[3] = 30 gives index 3 and remainder 500_000, so the result is
		// frameTimes[3] + 16_666.
		var frameIndex = (int) (outputTimeNs / 1000000L);
		// A time past the last entry draws nothing and leaves frameCount unchanged.
		if (frameIndex >= frameTimes.length) {
			return;
		}

		var remainingTimeMsToAdd = (int) (outputTimeNs % 1000000L);
		var timeAccumulated = frameTimes[frameIndex] + (long) (1d / frameRates[frameIndex] * (long) remainingTimeMsToAdd);
		var timestampNs = timeAccumulated + startTimeNs;

		var surfaceTexture = new Range2(textureId, frameIndex);

		encoder.makeCurrent();

		drawFrame(renderer2, (float) (timestampNs / 1_000_000_000.0), surfaceTexture, frameSize);

		MuxerSession muxer = session.first;

		// The timestamp is set before swapBuffers so that the submitted frame carries it.
		encoder.setPresentationTime(timestampNs);
		encoder.swapBuffers();

		try {
			muxer.requestDrain();
		} catch (IllegalStateException e) {
			Log.w("MediaEncoder", "Muxer. Video encoding failed!");
			// A drain failure marks the muxer failed, releases it and notifies the registered
			// exporter. encodeFrame still returns normally.
			muxer.failed = true;
			muxer.release();
			BaseFrameExporter exporter = session.third;
			if (exporter != null) {
				exporter.onError(e);
			}
		}

		// This is counted even when the drain failed.
		frameCount++;
	}
}
