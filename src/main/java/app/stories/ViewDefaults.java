package app.stories;

public abstract class ViewDefaults {
    /**
     * Default click throttle, set to SnackbarDuration.NORMAL when the class loads.
     */
    public static final SnackbarDuration DEFAULT_MODE;


    static {
        DEFAULT_MODE = SnackbarDuration.NORMAL;
    }
}
