package app.loader;

/**
 * Stand-in for the Flutter engine loader, whose JNI binding (io.flutter.embedding.engine.FlutterJNI)
 * app.dispatch.TaskDispatcher kind 8 asks to prefetch the default font manager. Nothing in the project creates
 * that kind.
 */
public interface EngineLoader {
    Object getFlutterJni();
}
