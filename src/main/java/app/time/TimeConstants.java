package app.time;

/**
 * Created once when the class loads and shared by every caller.
 */
public abstract class TimeConstants {

    public static final app.time.a_2<Boolean> DEFAULT = new app.time.a_2<>(3);
}
