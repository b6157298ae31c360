/*
 * Handles preview UI events for PreviewFragment through one Function1 class, with the kind fixed
 * at construction. Kinds 0 and 1 take a View and report true or false as the fragment result, and
 * any other kind takes a Drawable and may start loading the preview.
 */
package gallery.preview;

import android.graphics.drawable.Drawable;
import android.view.View;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreviewViewCallback implements Function1 {
    public final int kind;
    public final PreviewFragment fragment;

    public PreviewViewCallback(PreviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object view) {
        switch (this.kind) {
            case 0:
                View v = (View) view;
                // A null view throws NullPointerException before any result is set.
                v.getClass();
                this.fragment.setFragmentResult(true);
                return Unit.INSTANCE;
            case 1:
                View v2 = (View) view;
                v2.getClass();
                this.fragment.setFragmentResult(false);
                return Unit.INSTANCE;
            default:
                // In this branch the argument must be a Drawable; a View here fails the cast.
                Drawable drawable = (Drawable) view;
                drawable.getClass();
                PreviewArgs args = this.fragment.getPreviewArgs();
                // Only a video whose preview is not yet visible gets loaded.
                // The same rule is in PreviewProvider kind 2; keep the two in step.
                if (args.isVideo && this.fragment.getBinding().previewView.getVisibility() != View.VISIBLE) {
                    this.fragment.loadPreview();
                }
                return Unit.INSTANCE;
        }
    }
}
