package camera;

/**
 * The camera's recording mode; MediaType holds the modes.
 */
public abstract class EffectsState {
}
