/*
 * Two shared FeedState values told apart by an int kind, where toString gives "Empty" for kind 0
 * and "Idle" for any other kind.
 */
package app.audio;

public final class ContentState extends FeedState {
    public static final ContentState empty = new ContentState(0);
    public static final ContentState idle = new ContentState(1);
    public final int kind;

    public ContentState(int kind) {
        this.kind = kind;
    }

    @Override
    public final String toString() {
        switch(this.kind) {
            case 0:
                return "Empty";
            default:
                return "Idle";
        }
    }
}
