package app.time;

/**
 * Created once when the class loads and shared by every caller.
 */
public abstract class TimeConstants {

    public static final kotlin.time.a_2<Boolean> DEFAULT = new kotlin.time.a_2<>(3);
}
