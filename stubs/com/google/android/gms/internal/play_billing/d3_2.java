package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the builder of e3_2.
public final class d3_2 extends t1_2 {
    public d3_2(e3_2 message) {
        super(message);
    }

    public void b() {
        u = ((e3_2) u).g().u;
    }
}
