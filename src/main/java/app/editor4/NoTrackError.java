/*
 * MediaException subtype with one shared INSTANCE and no extra state.
 */
package app.editor4;

public final class NoTrackError extends MediaException {

    public static final NoTrackError INSTANCE = new NoTrackError();
}
