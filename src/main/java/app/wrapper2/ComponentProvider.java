package app.wrapper2;

/**
 * Builds one component from the container that holds its dependencies, as ModelHandler's and
 * CompositeDispatcher's kinds do for the executors and the data transport.
 */
public interface ComponentProvider {

    Object getComponent(androidx.lifecycle.FramePixels container);
}
