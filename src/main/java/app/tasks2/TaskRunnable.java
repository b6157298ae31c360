/*
 * Runs one of two deferred jobs picked by a numeric id. Id 11 updates a camera view model's UI,
 * stops its recording and clears its flag. Id 15 decodes a video and reports the outcome to the
 * worker's config. Other ids do nothing.
 */
package app.tasks2;

import android.util.Log;


import app.media.VideoDecoderWorker;
import app.media.DecodedData;
import app.media.SeekNone;
import app.media.DecoderError;













import camera.CameraViewModel;












import java.io.IOException;














import util.HashUtil;







public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunnable(Object owner, int id) {
        this.taskId = id;
        this.target = owner;
    }

    @Override
    public final void run() {
        // The target is cast separately in each case, so an id paired with the wrong target type
        // throws ClassCastException.
        switch (this.taskId) {
            case 11:
                CameraViewModel viewModel = (CameraViewModel) this.target;
                viewModel.updateUiState();
                viewModel.stopRecording();
                viewModel.isFlagged = false;
                return;
            case 15:
                VideoDecoderWorker worker = (VideoDecoderWorker) this.target;
                int id = worker.id;
                HashUtil.logWithId(id, "Start decoding ", "VideoDecoderWorker");
                com.fenriro.sdk.ve.media.DecodeResult decodeResult = worker.decoder.play();
                Log.d("VideoDecoderWorker", "Finish decoding " + id + " - " + decodeResult);
                // Only FINISHED counts as success and yields the shared SeekNone instance. Any
                // other result becomes a DecoderError wrapping an IOException.
                DecodedData result2 = decodeResult == com.fenriro.sdk.ve.media.DecodeResult.FINISHED ? SeekNone.INSTANCE : new DecoderError(new IOException("Cant decode"));
                worker.config.onResult(worker, result2);
                return;
        }
    }
}
