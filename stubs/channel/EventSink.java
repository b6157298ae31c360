package channel;

/** Stand-in for the Flutter engine's event sink: where a stream handler sends the events of one event channel. */
public interface EventSink {
}
