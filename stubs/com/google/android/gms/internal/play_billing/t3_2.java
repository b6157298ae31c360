package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the builder of an event; c() sets
// its context, b() makes the event being built the builder's own copy before it is changed.
public final class t3_2 extends t1_2 {
    public t3_2(u3_2 message) {
        super(message);
    }

    public void c(l3_2 context) {
        b();
        ((u3_2) u).context = context;
    }

    public void b() {
        u3_2 event = (u3_2) u;
        u3_2 copy = new u3_2();
        copy.context = event.context;
        copy.failure = event.failure;
        copy.success = event.success;
        copy.apiCall = event.apiCall;
        copy.action = event.action;
        copy.info = event.info;
        u = copy;
    }
}
