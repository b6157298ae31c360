package com.google.android.gms.internal.play_billing;

// Stand-in for Play Billing's internal event-logging messages: a user action event; it carries no fields here.
public final class x3_2 {
}
