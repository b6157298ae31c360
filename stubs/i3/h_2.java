package i3;

import com.google.android.exoplayer2.upstream.Loader;

/** Stand-in for ExoPlayer's load error action under its shrunk name: holds exoplayer-core's own action. */
public final class h_2 {
    public final Loader.LoadErrorAction action;

    public h_2(Loader.LoadErrorAction action) {
        this.action = action;
    }
}
