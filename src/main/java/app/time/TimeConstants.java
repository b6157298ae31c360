/*
 * Holds one shared ValueLambda constant, DEFAULT, built with the argument 3.
 */
package app.time;

public abstract class TimeConstants {

    public static final app.time.ValueLambda<Boolean> DEFAULT = new app.time.ValueLambda<>(3);
}
