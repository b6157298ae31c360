package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: a failure event with its details.
public final class c3_2 {
    public s3_2 details = new s3_2();

    public t1_2 g() {
        c3_2 copy = new c3_2();
        copy.details = details;
        return new b3_2(copy);
    }

    public s3_2 o() {
        return details;
    }

    public static void s(c3_2 message, s3_2 details) {
        message.details = details;
    }
}
