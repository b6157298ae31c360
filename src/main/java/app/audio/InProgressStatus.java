/*
 * Stateless singleton FeedState whose text form is "InProgress".
 */
package app.audio;

public final class InProgressStatus extends FeedState {
    public static final InProgressStatus INSTANCE = new InProgressStatus();

    @Override
    public final String toString() {
        return "InProgress";
    }
}
