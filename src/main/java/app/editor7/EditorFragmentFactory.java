/*
 * Factory interface shared as a companion by several editor fragments. newInstance creates an
 * EffectsBottomSheetFragment and stores its title, height limit and two flags in its arguments
 * bundle.
 */
package app.editor7;

import connectivity.ApplicationContextHelper;

import kotlin.TuplesKt;

public interface EditorFragmentFactory {

    public static EffectsBottomSheetFragment newInstance(String title, int maxHeight, boolean supportApplyAll, boolean allowOutsideTouches) {
        EffectsBottomSheetFragment effectsBottomSheetFragment = new EffectsBottomSheetFragment();
        // These keys must match the ones EditorSetupProvider reads back: EXTRA_TITLE,
        // EXTRA_SUPPORT_APPLY_ALL and EXTRA_ALLOW_OUTSIDE_TOUCHES.
        effectsBottomSheetFragment.setArguments(ApplicationContextHelper.bundleOf(TuplesKt.to("MAX_HEIGHT", Integer.valueOf(maxHeight)), TuplesKt.to("EXTRA_TITLE", title), TuplesKt.to("EXTRA_SUPPORT_APPLY_ALL", Boolean.valueOf(supportApplyAll)), TuplesKt.to("EXTRA_ALLOW_OUTSIDE_TOUCHES", Boolean.valueOf(allowOutsideTouches))));
        return effectsBottomSheetFragment;
    }
}
