package billing;

/**
 * Stand-in for the app's billing helper over Play Billing, which isn't served here: no billing
 * service runs, so it answers unpaid (billing off, nothing purchased, no trial), unless a test's own
 * call has set the state that a purchase leaves.
 */
public final class BillingHelper {

    /** The purchase state that the paid features (the AI clipping import) read. */
    public static final class State {
        public final boolean isEnabled;
        public final boolean isPurchased;
        public final boolean isTrial;

        public State(boolean isEnabled, boolean isPurchased, boolean isTrial) {
            this.isEnabled = isEnabled;
            this.isPurchased = isPurchased;
            this.isTrial = isTrial;
        }
    }

    public static final State UNPAID = new State(false, false, false);
    private static volatile State current = UNPAID;

    private BillingHelper() {
    }

    public static State state() {
        return current;
    }

    /** Only a test's own call sets it (and puts back UNPAID after). */
    public static void set(State state) {
        current = state;
    }
}
