package app.camera.ar;

/**
 * The camera view model's handle on the recorded timeline's storage; it asks nothing of its
 * implementations.
 */
public interface TimelineRepository {
}
