package dj;

/** Stand-in for Firebase data transport's event-store function (transport-runtime is not served): maps one value, such as a database, to a result. */
public interface ResultFunction {
    Object apply(Object value);
}
