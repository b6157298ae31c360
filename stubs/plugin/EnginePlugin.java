package plugin;

/** Stand-in for the Flutter engine's plugin interface (the engine is not served): the engine attaches and detaches each plugin. */
public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
