/*
 * Tests whether a Draft has the same creation time as the target draft given at construction, and
 * returns the answer as a Boolean.
 */
package drafts;

import kotlin.jvm.functions.Function1;

import app.gallery3.Draft;

public final class SessionPredicate implements Function1 {

    public final int mode;
    public final Draft target;

    public SessionPredicate(Draft target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object data) {
        // Both branches run the same check, so mode does not change the result. A null draft
        // throws NullPointerException.
        switch (mode) {
            case 0:
                Draft draft_ = (Draft) data;
                draft_.getClass();
                boolean bool_ = draft_.hasSameCreationTime(this.target);
                return bool_;
            default:
                Draft draft = (Draft) data;
                draft.getClass();
                boolean bool = draft.hasSameCreationTime(this.target);
                return bool;
        }
    }
}
