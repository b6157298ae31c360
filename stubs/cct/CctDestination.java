package cct;

/** Stand-in for the data transport's default backend (not served): where telemetry would go. */
public final class CctDestination {
    public static final CctDestination INSTANCE = new CctDestination();
}
