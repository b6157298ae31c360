package billinglog;

import com.google.android.gms.internal.play_billing.u3_2;

import transport.TransportRuntime;

/** Stand-in for Play Billing's event transport (not served): hands each event to the data transport unless it is disabled. */
public final class BillingTransport {
    public TransportRuntime.Transport transport;
    public boolean disabled;

    public void log(u3_2 event) {
        if (!disabled && transport != null) {
            transport.send(event);
        }
    }
}
