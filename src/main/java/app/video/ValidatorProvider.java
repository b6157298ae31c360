/*
 * A Function0 supplier that resolves a UriValidator from the global Koin container, qualified by
 * validatorKey. Kind 0 and every other kind resolve the same way, so the key alone picks the
 * validator. The owner argument is not kept.
 */
package app.video;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.gallery3.UriValidator;

import app.util4.CoreUtils;

import app.value.StringValue;

public final class ValidatorProvider implements Function0 {
    public final int kind;
    public final StringValue validatorKey;

    public ValidatorProvider(VideoEditorUtils owner, StringValue key, int kind) {
        this.kind = kind;
        this.validatorKey = key;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CoreUtils.getKoin().get(Reflection.getOrCreateKotlinClass(UriValidator.class), validatorKey, null);
            default:
                return CoreUtils.getKoin().get(Reflection.getOrCreateKotlinClass(UriValidator.class), validatorKey, null);
        }
    }
}
