package app.util2;

public abstract class Defaults {

    /**
     * One shared NullCheckLambda instance, assigned once when the class loads.
     */
    public static final NullCheckLambda DEFAULT;
    static {
        DEFAULT = NullCheckLambda.instance;
    }

    /** The same no-op callback, under the name that view-binding callers pass it by. */
    public static final NullCheckLambda emptyCallback = DEFAULT;
}
