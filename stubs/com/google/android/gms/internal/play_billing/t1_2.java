package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages (the billing library is not served):
// a builder holds the message it builds in u; b() makes that message the builder's own copy before
// it is changed, so a message already handed out stays as it was; a() hands it out.
public abstract class t1_2 {
    public Object u;

    public t1_2(Object message) {
        this.u = message;
    }

    public abstract void b();

    public Object a() {
        return u;
    }
}
