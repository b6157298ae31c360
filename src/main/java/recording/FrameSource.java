package recording;

import android.opengl.Matrix;
import android.util.Size;

import app.audio.encode.AudioSink;
import app.audio.encode.AudioSource;
import app.overlay.PiPSource;
import app.player.PictureInPictureDrawData;
import app.player.TrackPlayer;

/**
 * The camera's layer of the recorded picture: the texture that the render thread draws the
 * camera frame into. It has no sound of its own (the microphone is recorded apart) and no
 * position to seek, since the camera is live.
 */
public final class FrameSource implements TrackPlayer {
    public final int texture;
    public final Size size;
    public boolean playing;
    /** Where the recording was when this layer joined it, as addTrack gave it. */
    public long startPosition;

    public FrameSource(int texture, Size size) {
        this.texture = texture;
        this.size = size;
    }

    @Override
    public AudioSource getSource() {
        return null;
    }

    @Override
    public PiPSource getType() {
        return PiPSource.CAMERA;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void seekTo(long msPosition) {
        startPosition = msPosition;
    }

    @Override
    public void addTrack(AudioSink audioSink, long msPosition) {
        startPosition = msPosition;
        playing = true;
    }

    /** The camera texture at its full size, or null while the layer is stopped. */
    @Override
    public PictureInPictureDrawData update() {
        if (!playing) {
            return null;
        }
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return new PictureInPictureDrawData(texture, false, matrix, size.getWidth(), size.getHeight());
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
    }
}
