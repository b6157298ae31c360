package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: a success event with its details.
public final class e3_2 {
    public s3_2 details = new s3_2();

    public t1_2 g() {
        e3_2 copy = new e3_2();
        copy.details = details;
        return new d3_2(copy);
    }

    public s3_2 n() {
        return details;
    }

    public static void q(e3_2 message, s3_2 details) {
        message.details = details;
    }
}
