package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the builder of c3_2.
public final class b3_2 extends t1_2 {
    public b3_2(c3_2 message) {
        super(message);
    }

    public void b() {
        u = ((c3_2) u).g().u;
    }
}
