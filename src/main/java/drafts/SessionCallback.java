package drafts;

import app.export.ExportEventBus;

/**
 * Export event hook that resets the previous draft held by the DraftsManager.
 */
public final class SessionCallback implements ExportEventBus {

    public final DraftsManager session;

    public SessionCallback(DraftsManager m) {
        m.getClass();
        this.session = m;
    }

    @Override
    public final void execute() {
        this.session.resetPreviousDraft();
    }

}
