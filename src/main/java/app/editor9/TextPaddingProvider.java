/*
 * Supplies the text background padding, read from a dimension resource through the owning
 * repository's context on every call, with no caching. Kind 0 returns the padding itself, and any
 * other kind returns four times it.
 */
package app.editor9;

import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class TextPaddingProvider implements Function0 {
    public final int kind;
    public final TextEffectRepository owner;

    public TextPaddingProvider(TextEffectRepository textEffectRepository, int kind) {
        this.kind = kind;
        this.owner = textEffectRepository;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float textPadding;
        switch (this.kind) {
            case 0:
                textPadding = this.owner.context.getResources().getDimension(R.dimen.editor_text_background_padding);
                return Float.valueOf(textPadding);
            default:
                textPadding = this.owner.context.getResources().getDimension(R.dimen.editor_text_background_padding);
                // If the resource resolves to 6 px, kind 0 yields 6.0 and kind 1 yields 24.0.
                return Float.valueOf(textPadding * 4.0f);
        }
    }
}
