package app.interaction;

import app.util3.AppUtils;
import app.editor4.InteractionRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy supplier for AbstractEffectProvider: kind 0 returns its owner, kind 1 resolves
 * InteractionService from the Koin scope, and any other kind returns the provider itself.
 * The provider is InteractionOnVideoFragment (its owner, requireActivity()) and the service the interactions' one
 * bean, InteractionRepository, as the fragment's pollsLazy injects it.
 */
public final class ServiceSupplier implements Function0 {

    public final int kind;
    public final InteractionOnVideoFragment owner;

    public ServiceSupplier(InteractionOnVideoFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        InteractionOnVideoFragment owner = this.owner;

        switch (kind) {
            case 0:
                return owner.requireActivity();
            case 1:
                return AppUtils.getKoinScope(owner)
                    .get(Reflection.getOrCreateKotlinClass(InteractionRepository.class), null, null);
            default:
                return owner;
        }
    }
}
