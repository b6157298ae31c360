/*
 * Builds, on each call, one of two objects tied to the equalizer effects dialog: kind 0 makes a
 * parameter holder whose only value is the dialog, and any other kind makes a new
 * EqualizerAdapter.
 */
package app.editor.dialogs;

import org.koin.core.parameter.ParametersHolder;
import app.media.MediaSupport;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public final int kind;
    public final EqualizerEffectsDialog owner;

    public LazyFactory(EqualizerEffectsDialog equalizerEffectsDialog, int kind) {
        this.kind = kind;
        this.owner = equalizerEffectsDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EqualizerEffectsDialog equalizerEffectsDialog = this.owner;
        switch (this.kind) {
            case 0:
                Object[] elements = {equalizerEffectsDialog};
                return new ParametersHolder(ArraysKt.toMutableList(elements), null);
            default:
                // The adapter takes the dialog's image loader value, read at this point, and an
                // effect handler bound to the same dialog.
                return new EqualizerAdapter(equalizerEffectsDialog.imageLoader.getValue(), new MusicEffectHandler(equalizerEffectsDialog, 0));
        }
    }
}
