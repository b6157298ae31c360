package app.interaction;

import app.util3.AppUtils;
import app.editor9.InteractionService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy supplier for AbstractEffectProvider: kind 0 returns its owner, kind 1 resolves
 * InteractionService from the Koin scope, and any other kind returns the provider itself.
 */
public final class ServiceSupplier implements Function0 {

    public final int kind;
    public final AbstractEffectProvider owner;

    public ServiceSupplier(AbstractEffectProvider owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        AbstractEffectProvider owner = this.owner;

        switch (kind) {
            case 0:
                return owner.requireOwner();
            case 1:
                return AppUtils.getKoinScope(owner)
                    .get(Reflection.getOrCreateKotlinClass(InteractionService.class), null, null);
            default:
                return owner;
        }
    }
}
