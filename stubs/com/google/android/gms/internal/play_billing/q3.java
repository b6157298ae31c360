package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the builder of s3_2.
public final class q3 extends t1_2 {
    public q3(s3_2 message) {
        super(message);
    }

    public void b() {
        u = ((s3_2) u).g().u;
    }
}
