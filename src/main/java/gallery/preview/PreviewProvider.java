/*
 * Serves several lazy values and actions for PreviewFragment from one Function0 class. The kind
 * chosen at construction fixes which branch every invoke call takes. requireArguments and
 * requireActivity throw when the fragment has no arguments or no activity.
 */
package gallery.preview;

import android.os.Parcelable;
import android.view.View;

import org.koin.core.parameter.ParametersHolder;
import app.firebase.Assertions;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * The result depends on kind: 0 builds DI params, 1 reads the preview args, 2 may load the
 * preview, and any other value calls popBackStack() on the support fragment manager.
 */
public final class PreviewProvider implements Function0 {
    public final int kind;
    public final PreviewFragment fragment;

    public PreviewProvider(PreviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The parameter list holds only the fragment.
                ParametersHolder diParams = new ParametersHolder(ArraysKt.toMutableList(new Object[]{this.fragment}), null);
                return diParams;
            case 1:
                Parcelable data = this.fragment.requireArguments().getParcelable("EXTRA_PREVIEW_ARGS");
                PreviewArgs previewArgs = null;
                // A missing argument goes to throwIllegalArgumentMessage. A Parcelable of another
                // type fails the cast.
                if (data != null) {
                    previewArgs = (PreviewArgs) data;
                } else {
                    Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return previewArgs;
            case 2:
                PreviewArgs args = this.fragment.getPreviewArgs();
                // Loads only a video whose preview view is not yet visible, the same rule as the
                // default branch of PreviewViewCallback.
                if (args.isVideo && this.fragment.getBinding().previewView.getVisibility() != View.VISIBLE) {
                    this.fragment.loadPreview();
                }
                return Unit.INSTANCE;
            default:
                this.fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return Unit.INSTANCE;
        }
    }
}
