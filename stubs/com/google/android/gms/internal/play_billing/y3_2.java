package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: an informational event; it carries no fields here.
public final class y3_2 {
}
