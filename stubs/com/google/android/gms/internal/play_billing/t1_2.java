package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages (the billing library is not served):
// a builder holds the message it builds in u; a() hands it out.
public class t1_2 {
    public Object u;

    public t1_2(Object message) {
        this.u = message;
    }

    public Object a() {
        return u;
    }
}
