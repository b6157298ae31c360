package a4;

/** Stand-in for the library consumer interface that CompositeDispatcher serves (its accept shuts an executor down; the library isn't served): takes one value. */
public interface ValueConsumer {
    void accept(Object value);
}
