/*
 * Lazily supplies InteractionsFragment values chosen by kind. Kinds 0, 1 and 2 read a dimension
 * resource in pixels, and every other kind builds the InteractionAdapter for the fragment's icon
 * grid. The adapter's square item width is the screen width minus twice the fragment's spacing and
 * twice its list-state value, halved.
 */
package app.interaction;

import com.circliva.circliva.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.handlers.CallbackDispatcher;
import app.interaction.InteractionsFragment.Companion;

public final class ConfigSupplier implements Function0 {

    public final int kind;
    public final InteractionsFragment owner;

    public ConfigSupplier(InteractionsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        InteractionsFragment owner = this.owner;

        // getDimensionPixelSize rounds the dimension to whole pixels and keeps a non-zero size at
        // least one pixel.
        switch (this.kind) {
            case 0:
                Companion companion =
                    InteractionsFragment.Companion;
                return Integer.valueOf(
                    owner.getResources().getDimensionPixelSize(
                        R.dimen.interaction_entry_point_block_margin
                    )
                );
            case 1:
                Companion companion2 =
                    InteractionsFragment.Companion;
                return Integer.valueOf(
                    owner.getResources().getDimensionPixelSize(
                        R.dimen.interaction_list_item_margin
                    )
                );
            case 2:
                Companion companion3 =
                    InteractionsFragment.Companion;
                return Integer.valueOf(
                    owner.getResources().getDimensionPixelSize(
                        R.dimen.interaction_entry_point_padding_horizontal
                    )
                );
            default:
                Companion companion4 =
                    InteractionsFragment.Companion;

                // The adapter keeps this same list object and counts items from it, so the grid
                // shows nothing until entries are added to it.
                ArrayList items = new ArrayList();

                owner.getViewModel().config.getClass();
                owner.getViewModel().config.getClass();
                owner.getViewModel().config.getClass();
                owner.getViewModel().config.getClass();

                int spacing = owner.getSpacing();

                int intValue = ((Number) owner.getListStateLazy().getValue()).intValue();

                // Example: widthPixels 1080, spacing 24 and list state 16 give (1080 - 48 - 32) /
                // 2 = 500 px per square item; integer division drops any odd pixel.
                return new InteractionAdapter(
                        (
                            owner.getResources().getDisplayMetrics().widthPixels
                            - (spacing * 2)
                            - (intValue * 2)
                        ) / 2,
                    items,
                    new CallbackDispatcher(owner, 12)
                );
        }
    }
}
