/*
 * Receives sticker creation parameters when one is selected, or a dismissal.
 */
package app.editor3;

import app.editor9.StickerEffectCreationParams;

public interface SelectionListener {
    void onDismiss();

    void onSelect(StickerEffectCreationParams stickerEffectCreationParams);
}
