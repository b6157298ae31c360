package app.loader;

/**
 * Stand-in for the Flutter engine loader's start-up task, whose loader app.dispatch.TaskDispatcher kind 8
 * reads. Nothing in the project creates that kind.
 */
public interface LoaderTask {
    Object getLoader();
}
