package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the builder of l3_2.
public final class k3_2 extends t1_2 {
    public k3_2(l3_2 message) {
        super(message);
    }

    public void b() {
        u = ((l3_2) u).g().u;
    }
}
