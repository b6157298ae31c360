/*
 * Returns a dimension as a boxed Float, read from the resources of the source binding's root
 * context. Kind 0 gives the text background padding as an exact float. Any other kind gives the
 * editor surface translation, rounded to whole pixels.
 */
package editor2;

import kotlin.jvm.functions.Function0;

import animation.LocalEffectsSource;

public final class TextPaddingProvider implements Function0 {
    public final int kind;
    public final LocalEffectsSource source;

    public TextPaddingProvider(LocalEffectsSource localEffectsSource, int kind) {
        this.kind = kind;
        this.source = localEffectsSource;
    }

    @Override
    public final Object invoke() {
        float dimensionPixelSize;
        switch (this.kind) {
            case 0: {
                dimensionPixelSize = this.source.binding.root.getContext().getResources().getDimension(com.circliva.circliva.R.dimen.editor_text_background_padding);
                break;
            }
            default: {
                // getDimensionPixelSize rounds to an int and keeps a nonzero size at 1 or more.
                // For example, 10.4 px becomes 10.0F.
                dimensionPixelSize = this.source.binding.root.getContext().getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.template_editor_surface_translation) * 1.0F;
                break;
            }
        }
        return dimensionPixelSize;
    }
}
