package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: the details of an event (a flag).
public final class s3_2 {
    public boolean flag;

    public t1_2 g() {
        s3_2 copy = new s3_2();
        copy.flag = flag;
        return new q3(copy);
    }

    public static void n(s3_2 message, boolean flag) {
        message.flag = flag;
    }
}
