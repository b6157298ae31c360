/*
 * Singleton feed state whose text form is "More".
 */
package app.audio;

public final class MoreAction extends FeedState {
    public static final MoreAction INSTANCE = new MoreAction();

    @Override
    public final String toString() {
        return "More";
    }
}
