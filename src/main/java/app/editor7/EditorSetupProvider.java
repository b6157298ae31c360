/*
 * Supplies EffectsBottomSheetFragment's values by kind, plus a one-time scroll. Kind 0 builds the
 * EffectsAdapter, whose item layout depends on the apply-to-all state. Kinds 1 to 3 read the
 * arguments stored by EditorFragmentFactory.newInstance. Any other kind scrolls the list to the
 * first checked effect once.
 */
package app.editor7;

import com.circliva.circliva.R;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorSetupProvider implements Function0 {
    public final int kind;
    public final EffectsBottomSheetFragment owner;

    public EditorSetupProvider(EffectsBottomSheetFragment effectsBottomSheetFragment, int kind) {
        this.kind = kind;
        this.owner = effectsBottomSheetFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EffectsBottomSheetFragment effectsBottomSheetFragment = this.owner;
        switch (this.kind) {
            case 0:
                // Apply-to-all uses the transition effect item layout, otherwise the plain effect
                // item layout is used.
                return new EffectsAdapter(effectsBottomSheetFragment.isApplyToAll() ? R.layout.item_editor_v2_transition_effect : R.layout.item_editor_v2_effect, true);
            case 1:
                // requireArguments throws when the fragment has no arguments, so kinds 1 to 3 only
                // work after newInstance has set them.
                return Boolean.valueOf(effectsBottomSheetFragment.requireArguments().getBoolean("EXTRA_ALLOW_OUTSIDE_TOUCHES", false));
            case 2:
                String string = effectsBottomSheetFragment.requireArguments().getString("EXTRA_TITLE");
                // A missing title becomes an empty string, so callers never get null.
                return string == null ? "" : string;
            case 3:
                // No default is given here, so getBoolean returns false when the key is absent.
                return Boolean.valueOf(effectsBottomSheetFragment.requireArguments().getBoolean("EXTRA_SUPPORT_APPLY_ALL"));
            default:
                // Scrolls once to the first checked effect.
                if (effectsBottomSheetFragment.initialized) {
                    // The flag is cleared before scrolling, so later calls do nothing until
                    // initialized is set to true again.
                    effectsBottomSheetFragment.initialized = false;
                    List effects = effectsBottomSheetFragment.getEffectsAdapter().differ.currentList;
                    Iterator iterator = effects.iterator();
                    Object obj;
                    // Walks the current list until an item reports checked. Every item visited
                    // must be a CheckableEffect, or the cast fails.
                    do {
                        if (!iterator.hasNext()) {
                            obj = null;
                            break;
                        }
                        obj = iterator.next();
                    } while (!((com.fenriro.sdk.core.effects.CheckableEffect) obj).getChecked());
                    com.fenriro.sdk.core.effects.CheckableEffect checkedEffect = (com.fenriro.sdk.core.effects.CheckableEffect) obj;
                    // indexOf finds the first equal element. For example, a checked item at
                    // position 3 gives 3, which then scrolls. With nothing checked the index is -1
                    // and no scroll happens.
                    int index = checkedEffect != null ? effects.indexOf(checkedEffect) : -1;
                    if (index > 0 || index == 0) {
                        effectsBottomSheetFragment.getBinding().vRecycler.scrollToPosition(index);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
