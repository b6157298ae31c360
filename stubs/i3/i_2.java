package i3;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's loader callback under its shrunk name and members, which app.media.MediaSupport
 * implements: b0 on a load error (the action to take), D when a load is cancelled, u when it completes.
 * exoplayer-core's Loader.Callback names them otherwise, and nothing in the project calls them.
 */
public interface i_2 {
    h_2 b0(k_2 loadable, long loadDurationMs, long elapsedMs, IOException error, int errorCount);

    void D(k_2 loadable, long loadDurationMs, long elapsedMs, boolean released);

    void u(k_2 loadable, long loadDurationMs, long elapsedMs);
}
