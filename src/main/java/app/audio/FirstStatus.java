/*
 * Stateless singleton FeedState whose text form is "First".
 */
package app.audio;

public final class FirstStatus extends FeedState {
    public static final FirstStatus INSTANCE = new FirstStatus();

    @Override
    public final String toString() {
        return "First";
    }
}
