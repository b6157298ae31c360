package app.parcel;

/** Stand-in for a library's one-flag extension output (sign-in, not rebuilt here) that the shared creator reads by default. */
public final class Marker {
    public final boolean enabled;

    public Marker(boolean enabled) {
        this.enabled = enabled;
    }
}
