package options;

/**
 * Stand-in for the wakelock_plus plugin's wake lock state (the plugin is not served): whether the
 * screen is kept on, and the activity whose window it applies to.
 */
public final class DecoderOptions {
    public boolean enabled;
    public Object activity;
}
