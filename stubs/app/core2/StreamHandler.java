package app.core2;

import channel.EventSink;

/** Stand-in for the Flutter engine's stream handler: takes the sink when a listener comes, drops it when it goes. */
public interface StreamHandler {
    void setResultHandler(Object arguments, EventSink events);

    void onCancel();
}
