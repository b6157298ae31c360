/*
 * Declares a source of AR effects: a LiveData of its state, coroutine-style load and download
 * methods that take a Continuation and return Object, and a setter for selected ids.
 */
package app.effects5;

import androidx.lifecycle.LiveData;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import java.util.Set;

import kotlin.coroutines.Continuation;

public interface EffectRepository {
    LiveData observeState();

    Object loadEffects(Continuation continuation);

    Object downloadEffect(ArEffect arEffect, Continuation continuation);

    void saveSelectedIds(Set<String> set);
}
