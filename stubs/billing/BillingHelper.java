package billing;

/**
 * Stand-in for the app's billing helper over Play Billing, which isn't served here: no billing
 * service runs, so it answers unpaid (billing off, nothing purchased, no trial).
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

    private static final State UNPAID = new State(false, false, false);

    private BillingHelper() {
    }

    public static State state() {
        return UNPAID;
    }
}
