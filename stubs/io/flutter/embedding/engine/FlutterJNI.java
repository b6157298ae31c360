package io.flutter.embedding.engine;

/**
 * Stand-in for the Flutter engine's native interface (the engine is not served): with no native
 * engine, the font manager is only marked as asked for, and surface control is never enabled.
 */
public class FlutterJNI {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }

    public boolean IsSurfaceControlEnabled() {
        return false;
    }
}
