package app.core2;

/**
 * Marks the handlers that take part in setting up the app's services (ModelHandler's kinds); it
 * adds no member of its own, each handler's work comes through its other interfaces.
 */
public interface ServiceInitializer {
}
