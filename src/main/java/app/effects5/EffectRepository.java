package app.effects5;

import androidx.lifecycle.o0_2;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * loadEffects and downloadEffect take a Kotlin coroutine Continuation, and their Object result
 * follows the coroutine calling convention.
 */
public interface EffectRepository {
    o0_2 observeState();

    Object loadEffects(Continuation continuation);

    Object downloadEffect(ArEffect arEffect, Continuation continuation);

    void saveSelectedIds(Set set);
}
