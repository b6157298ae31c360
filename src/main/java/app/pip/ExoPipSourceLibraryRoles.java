package app.pip;

// ExoPipSource.preparePlayer's building of each input's media source, as the first commit wrote it, moved here
// verbatim: it calls ExoPlayer's ProgressiveMediaSource constructor (g1_2), which the library keeps private and
// builds only through ProgressiveMediaSource.Factory. ExoPipSource builds the same source through the factory's public
// setters and createMediaSource(). This file stays out of the build (README, not-compiled.txt).

import app.player.PictureInPictureSourceParams;

import e3.g1_2;
import e3.u_2;

import h2.z_2;

import java.util.List;

import t2.h_2;

final class ExoPipSourceLibraryRoles {
public final class ExoPipSource {
    public final void preparePlayer(List inputs) {
        // One media source is built per input and appended in input order.
        for (PictureInPictureSourceParams source : (List<PictureInPictureSourceParams>) inputs) {
            final z_2 item = z_2.b(source.uri);
            item.b.getClass();
            item.b.getClass();
            item.b.getClass();
            t2.f_2 defaults = h_2.a;

            final g1_2 media = new g1_2(item, dataSourceFactory, extractorFactory,
                    defaults, policy, 1048576, null);

            sources.z(media);
        }
    }
}
}
