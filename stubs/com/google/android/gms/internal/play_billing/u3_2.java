package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: one logged event in its context;
// exactly one of the event fields is set.
public final class u3_2 {
    public l3_2 context;
    public c3_2 failure;
    public e3_2 success;
    public h3_2 apiCall;
    public x3_2 action;
    public y3_2 info;

    public static t3_2 t() {
        return new t3_2(new u3_2());
    }

    public static void n(u3_2 message, c3_2 failure) {
        message.failure = failure;
    }

    public static void o(u3_2 message, e3_2 success) {
        message.success = success;
    }

    public static void p(u3_2 message, h3_2 apiCall) {
        message.apiCall = apiCall;
    }

    public static void r(u3_2 message, x3_2 action) {
        message.action = action;
    }

    public static void s(u3_2 message, y3_2 info) {
        message.info = info;
    }
}
