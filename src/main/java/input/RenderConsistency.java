package input;

/**
 * How rendering waits for the effect: SYNCHRONOUS draws each frame with the effect applied.
 */
public enum RenderConsistency {
    SYNCHRONOUS,
    SYNCHRONOUS_WHEN_EFFECT_LOADED,
    ASYNCHRONOUS,
    ASYNCHRONOUS_WHEN_EFFECT_LOADED
}
