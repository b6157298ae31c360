package video.player;

// VideoPlayerThread's player build in onHandlerReady as the first commit wrote it, moved here verbatim: an inlined copy
// of ExoPlayer's DefaultLoadControl.Builder.build() (the builder's private checks, i2.f_2.t and h_2.a, media3's
// player-id buffer map and the load control's full constructor, h_2) and the event listener's registration on
// ExoPlayerImpl's private listener set (e0_2.n), with the track selector, renderers factory and player builder under
// shrunk names. VideoPlayerThread does the same through ExoPlayer 2.19.1's public API: DefaultTrackSelector,
// DefaultRenderersFactory, DefaultLoadControl.Builder with the same buffers, allocator, target bytes, time priority and
// back buffer, ExoPlayer.Builder and addListener. This file stays out of the build (README, not-compiled.txt).

import app.audio3.PlayerEventListener2;

import app.media.MediaSupport;

import h3.q_2;

import java.util.HashMap;

import k2.l_2;

import o2.e0_2;
import o2.h_2;
import o2.j;

final class VideoPlayerThreadLibraryRoles {
public final class VideoPlayerThread extends BaseWorkThread implements Releasable {
    @Override
    public final void onHandlerReady() {
        q_2 trackSelector = new q_2(playerContext, new MediaSupport(8));
        j renderersFactory = new j(playerContext);
        HashMap map = new HashMap<>();
        map.put(p2.j.c.a, 144179200);
        // Looping uses larger buffers: min 10000, max 20000, start 9000 and after-rebuffer 9000
        // ms. Otherwise they are 4000, 10000, 3000 and 3000 ms.
        boolean largeBuffers = player.shouldLoop;
        int defaultMaxBufferMs = 10000;
        int minBufferMs;
        if (largeBuffers) {
            minBufferMs = 10000;
        } else {
            minBufferMs = 4000;
        }
        int maxBufferMs = largeBuffers ? 20000 : defaultMaxBufferMs;
        int bufferForPlaybackMs;
        if (largeBuffers) {
            bufferForPlaybackMs = 9000;
        } else {
            bufferForPlaybackMs = 3000;
        }
        int bufferForPlaybackAfterRebufferMs;
        if (largeBuffers) {
            bufferForPlaybackAfterRebufferMs = 9000;
        } else {
            bufferForPlaybackAfterRebufferMs = 3000;
        }
        i2.f_2.t(!false);
        // In each pair below the first value is at or above the second. For example, non-looping
        // gives 3000 ≤ 4000 ≤ 10000 for start, min and max. Change these numbers together.
        h_2.a("bufferForPlaybackMs", bufferForPlaybackMs, 0, "0");
        h_2.a("bufferForPlaybackAfterRebufferMs", bufferForPlaybackAfterRebufferMs, 0, "0");
        h_2.a("minBufferMs", minBufferMs, bufferForPlaybackMs, "bufferForPlaybackMs");
        h_2.a("minBufferMs", minBufferMs, bufferForPlaybackAfterRebufferMs, "bufferForPlaybackAfterRebufferMs");
        h_2.a("maxBufferMs", maxBufferMs, minBufferMs, "minBufferMs");
        i2.f_2.t(!false);
        i2.f_2.t(!false);
        // The back buffer is 3000 ms in both modes.
        h_2.a("backBufferDurationMs", 3000, 0, "0");
        i2.f_2.t(!false);
        i2.f_2.t(!false);
        i3.d_2 allocator = new i3.d_2();
        h_2 loadControl = new h_2(allocator, minBufferMs, minBufferMs, maxBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, bufferForPlaybackAfterRebufferMs, -1, true, true, 3000, false, map);
        o2.m_2 builder = new o2.m_2(playerContext, renderersFactory);
        builder.c(trackSelector);
        builder.b(loadControl);
        e0_2 exoPlayer = builder.a();
        exoPlayer.z();
        exoPlayer.M(2);
        exoPlayer.P(player.surface);
        exoPlayer.Q(player.volume);
        PlayerEventListener2 eventListener = player.eventListener;
        l_2 listeners = exoPlayer.n;
        listeners.a(eventListener);
    }
}
}
