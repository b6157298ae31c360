package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the logging context (a response
// code and a timestamp); g() gives a builder over a copy.
public final class l3_2 {
    public int code;
    public long timestamp;

    public t1_2 g() {
        l3_2 copy = new l3_2();
        copy.code = code;
        copy.timestamp = timestamp;
        return new k3_2(copy);
    }

    public static void p(l3_2 message, int code) {
        message.code = code;
    }

    public static void r(l3_2 message, long timestamp) {
        message.timestamp = timestamp;
    }
}
