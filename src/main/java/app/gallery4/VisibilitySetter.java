/*
 * Shows or hides a gallery item's numbered radio button on demand. Kind 0 makes the binding's
 * footerView visible, and any other kind makes it INVISIBLE, which keeps its space in the layout.
 * Either way it returns Unit.
 */
package app.gallery4;

import android.view.View;

import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilitySetter implements Function0 {

    public final int kind;
    /**
     * The holder is captured at construction, so each call acts on whatever item that holder is
     * bound to at that moment.
     */
    public final GalleryItemViewHolder holder;

    public VisibilitySetter(GalleryItemViewHolder galleryItemViewHolder, int kind) {
        this.kind = kind;
        this.holder = galleryItemViewHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        GalleryItemViewHolder galleryItemViewHolder = this.holder;
        switch (kind) {
            case 0:
                ((RadioButtonWithNumber) galleryItemViewHolder.binding.footerView).setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            default:
                ((RadioButtonWithNumber) galleryItemViewHolder.binding.footerView).setVisibility(View.INVISIBLE);
                return Unit.INSTANCE;
        }
    }
}
