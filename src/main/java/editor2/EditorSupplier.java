/*
 * Provides two fragment-bound actions as a Function0, with the kind choosing between them. Kind 0
 * closes the text editor. Any other kind returns a pixel margin that KeyboardLayoutListener loads
 * lazily.
 */
package editor2;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorSupplier implements Function0 {
    public final int kind;
    public final TemplateEditorFragment fragment;

    public EditorSupplier(TemplateEditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TemplateEditorViewModel vm = this.fragment.getViewModel();
                Log.d("TemplateEditorVM", "closeTextEditor");
                vm.setSelectedItem(null);
                // isSeeking comes from EditorCallback's start-text-effect branch, which records
                // whether playback was running before it paused.
                if (vm.isSeeking) {
                    vm.startPlayback(true);
                }
                // Cleared after every close, so a later close cannot resume playback on a stale
                // flag.
                vm.isSeeking = false;
                return Unit.INSTANCE;
            default:
                // Returned boxed as an Integer. KeyboardLayoutListener reads it through
                // Number.intValue.
                return Integer.valueOf(this.fragment.getResources().getDimensionPixelSize(com.circliva.circliva.R.dimen.text_container_actions_margin_bottom));
        }
    }
}
