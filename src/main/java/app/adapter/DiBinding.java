package app.adapter;

/**
 * Hands out the effect providers bound to one owner; ModelHandler gives a fresh array on each call.
 */
public interface DiBinding {

    AbstractEffectProvider[] getProviders();
}
