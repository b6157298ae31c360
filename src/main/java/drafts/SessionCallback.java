package drafts;

import app.export.ExportEventBus;
import app.export.ExportedVideo;

/**
 * Export event hook that resets the previous draft held by the DraftsManager.
 */
public final class SessionCallback implements ExportEventBus {

    public final DraftsManager session;

    public SessionCallback(DraftsManager m) {
        m.getClass();
        this.session = m;
    }

    public final void execute() {
        this.session.resetPreviousDraft();
    }

    /**
     * The export's hook as ExportEventBus declares it (once per exported video): the exported session is done, so
     * the draft it came from is reset.
     */
    @Override
    public final void onVideoExported(ExportedVideo video) {
        execute();
    }

}
