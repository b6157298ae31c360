/*
 * Runs one export at a time and retries it after known failures. acquireSession waits for a
 * running ExportTask to finish and then replaces activeSession with a fresh task. export hands
 * that task the decoder factory, renderer factory, source path and performance class. An
 * ExportIoException leads to one retry flagged as secondary. An EncodingException leads to a retry
 * whenever a different codec profile is mapped. Any other exception propagates to the caller.
 */
package app.export2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.audio2.CodecProfile;
import app.audio2.DurationExtractor;
import app.callback.License;
import app.callback.LicenseController;
import app.effects.gl.EffectsRendererFactory;
import app.errors.ExportException;
import app.export.ExportParams;
import app.export.UploadJob;
import app.export.error.EncodingException;
import app.export.error.ExportIoException;
import app.media.GifExporter;
import app.media.VideoDecoderFactory;
import app.settings.ContextStore;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class ExportManager {
    public final VideoDecoderFactory exportConfig;
    public final EffectsRendererFactory renderFactory;
    public final GifExporter timeline;
    public final DurationExtractor codecInfo;
    public final ContextStore resources;
    /**
     * The field is volatile so that a thread calling acquireSession sees the task another thread
     * installed.
     */
    public volatile ExportTask activeSession;

    public ExportManager(VideoDecoderFactory exportConfig, EffectsRendererFactory renderFactory, GifExporter timeline, DurationExtractor codecInfo, ContextStore resources) {
        this.exportConfig = exportConfig;
        this.renderFactory = renderFactory;
        this.timeline = timeline;
        this.codecInfo = codecInfo;
        this.resources = resources;
        // A missing license, or one without export support, only logs a warning; construction and
        // exports still go ahead.
        License maybeLicense = LicenseController.license;
        var isLicenseGranting = maybeLicense != null ? maybeLicense.getSupportsExportApi() : false;
        if (!isLicenseGranting) {
            Log.w("FenriroLicense", "!!! THE LICENSE DOES NOT SUPPORT EXPORT API !!!");
        }
    }


    public final ExportTask acquireSession() {
        try {
            var session = activeSession;
            if (session != null) {
                ReentrantLock lock = session.lock;
                // It waits only if the lock is held at the moment of this check. A task whose lock
                // is free is replaced without waiting, even if running is still true.
                if (lock.isLocked()) {
                    lock.lock();
                    try {
                        while (session.running) session.finished.await();
                        Unit unit = Unit.INSTANCE;
                    } finally {
                        lock.unlock();
                    }
                }
            }
            activeSession = null;
            var export = new ExportTask();
            activeSession = export;
            return export;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void export(Context context, CodecProfile defaultCodecProfile, ExportParams task, Uri sourcePath, UploadJob callback, boolean isSecondaryExport, boolean isAudioExport, boolean considerSpeedSettings) throws ExportException, InterruptedException {
        try {
            ExportTask session = acquireSession();
            VideoDecoderFactory cfg = exportConfig;
            EffectsRendererFactory renderFactory = this.renderFactory;
            String path = sourcePath.toString();
            ContextStore contextStore = resources;
            session.export(context, callback, cfg, renderFactory, path, task, isSecondaryExport, isAudioExport, contextStore.performanceClass, considerSpeedSettings);
        } catch (ExportIoException e) {
            // The retry passes isSecondaryExport = true. A second decoding failure is therefore
            // logged and swallowed rather than retried again.
            Log.w("ExportTask", "Export error while decoding. Reason: " + e.ioCause, e);
            if (!isSecondaryExport) {
                Log.d("ExportTask", "Restart export!");
                export(context, defaultCodecProfile, task, sourcePath, callback, true, isAudioExport, considerSpeedSettings);
            }
        } catch (EncodingException e2) {
            Throwable cause = e2.getCause();
            Log.w("ExportTask", "Export error while encoding. Codec = " + defaultCodecProfile + ". Reason = " + cause, e2);
            CodecProfile tryAnotherCodec = defaultCodecProfile;
            // The fallback is chosen by ordinal. Ordinal 0 moves to AVC_PROFILES, ordinal 1 moves
            // to BASELINE, and any other ordinal keeps the current profile.
            int ordinal = defaultCodecProfile.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    tryAnotherCodec = CodecProfile.BASELINE;
                }
            } else {
                tryAnotherCodec = CodecProfile.AVC_PROFILES;
            }
            // A retry that fails again picks its own fallback the same way. When the profile is
            // unchanged, the failure ends with the log line and export returns normally.
            if (tryAnotherCodec != defaultCodecProfile) {
                Log.d("ExportTask", "Restart export with configuration = " + tryAnotherCodec);
                export(context, tryAnotherCodec, task, sourcePath, callback, isSecondaryExport, isAudioExport, considerSpeedSettings);
            }
        }
    }

    // Rethrows checked exceptions (such as InterruptedException from await) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
