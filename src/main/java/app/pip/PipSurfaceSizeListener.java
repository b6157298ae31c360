/*
 * ExoPlayer listener that, on each video size change, stores the new size in its PipSurfaceSource.
 * It also sizes the SurfaceTexture's buffer to match and asks for the draw data to be rebuilt.
 */
package app.pip;

import android.util.Size;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

public final class PipSurfaceSizeListener implements Player.Listener {
    public final PipSurfaceSource owner;

    @Override
    public final void onVideoSizeChanged(VideoSize info) {
        PipSurfaceSource source = this.owner;
        Size size = new Size(info.width, info.height);
        source.surfaceSize = size;
        // Matches the buffer to the decoded width and height.
        this.owner.surfaceTexture.setDefaultBufferSize(info.width, info.height);
        // Rebuilds only if a frame has already arrived; otherwise the first frame builds the
        // bundle with this size.
        this.owner.updateRenderBundle();
    }

    public PipSurfaceSizeListener(PipSurfaceSource pipSurfaceSource) {
        this.owner = pipSurfaceSource;
    }
}
