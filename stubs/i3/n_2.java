package i3;

import com.google.android.exoplayer2.upstream.Loader;

/** Stand-in for ExoPlayer's Loader under its shrunk name: x is its action that gives up on the load (Loader.DONT_RETRY). */
public final class n_2 {
    public static final h_2 x = new h_2(Loader.DONT_RETRY);

    private n_2() {
    }
}
