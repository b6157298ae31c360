package app.player;

/**
 * Hears which effect the effect player has just made active; an empty path means none.
 */
public interface EffectActivationListener {
    void onEffectActivated(String effect);
}
