/*
 * SurfaceTexture frame callback whose role depends on kind. Kind 0 serves a PipSurfaceSource: on
 * the first frame after creation or reset it sets frameReady and builds the draw data. It then
 * latches the image and copies the texture transform. Any other kind serves an
 * AudioTrackController. It latches the image, builds a TaggedHolder from the retry count and the
 * renderer for the current record's media id, and updates the volume. It then hands the holder to
 * the presenter's VideoPlayerThread with an update request.
 */
package app.pip;

import android.graphics.SurfaceTexture;
import android.util.Log;

import app.audio3.AudioTrackController;
import app.delegate.MultiTypeDelegate;
import app.parcel.base.VideoRecordRange;
import app.wrapper.TaggedHolder;
import video.player.VideoPlayerThread;

import kotlin.collections.MapsKt;

public final class PipFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final Object target;

    public final int kind;

    public PipFrameListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        switch (kind) {
            case 0:

                PipSurfaceSource source = (PipSurfaceSource) target;
                SurfaceTexture surfaceTexture = source.surfaceTexture;
                // Only the first frame after creation, or after play clears frameReady, builds a
                // new bundle. Later frames only refresh the texture image and the matrix array.
                if (!source.frameReady) {
                    source.frameReady = true;
                    source.updateRenderBundle();
                }

                // updateTexImage must run on the thread whose GL context owns the texture.
                surfaceTexture.updateTexImage();
                // Writes the 16-value transform of the latched image into the source's matrix.
                surfaceTexture.getTransformMatrix(source.transformMatrix);
                break;
            default:

                AudioTrackController controller = (AudioTrackController) target;
                texture.updateTexImage();

                TaggedHolder currentFrame;

                try {
                    int retryCount = controller.retryCount;
                    VideoRecordRange currentRecord = controller.getCurrentRecord();
                    if (currentRecord == null) {
                        // A missing record throws here, and the catch below turns that into a null
                        // frame.
                        throw new IllegalArgumentException("Required value was null.");
                    }

                    controller.ensureTrackRenderer();
                    // Kotlin's getValue throws NoSuchElementException when no renderer is mapped
                    // to the media id, which also yields a null frame.
                    currentFrame = new TaggedHolder(retryCount, MapsKt.getValue(controller.trackRenderers, currentRecord.getMediaId()));
                } catch (RuntimeException e) {

                    Log.e("ExoPlayerImpl", "Cannot create frame!", e);
                    currentFrame = null;
                }
                // The volume update and the handoff still run when frame creation failed, so the
                // player thread then receives a null holder.
                controller.updateAutoVolume();
                MultiTypeDelegate presenter = controller.presenter;
                if (presenter != null) {

                    // presenter.target must be a VideoPlayerThread, or this cast throws.
                    VideoPlayerThread playerThread = (VideoPlayerThread) presenter.target;
                    playerThread.frameHolder = currentFrame;
                    playerThread.requestUpdate(0, false, true, playerThread.currentState, true);
                }
        }
    }
}
