/*
 * Holds four views of an effects list, a frame root, a constraint layout, a row list and tabs,
 * handed in ready-made; nothing is looked up or checked.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.google.android.material.tabs.TabLayout;

public final class EffectsListBinding implements binding.LayoutBinding {
    public final CustomFrameLayout customIconsContainerRoot;
    public final ConstraintLayout effectsRoot;
    public final RecyclerView effectsRows;
    public final TabLayout effectsTabs;

    /**
     * Arguments go straight to the same-named final fields, so a null argument stays null.
     */
    public EffectsListBinding(CustomFrameLayout customIconsContainerRoot,
                              ConstraintLayout effectsRoot,
                              RecyclerView effectsRows,
                              TabLayout effectsTabs) {
        this.customIconsContainerRoot = customIconsContainerRoot;
        this.effectsRoot = effectsRoot;
        this.effectsRows = effectsRows;
        this.effectsTabs = effectsTabs;
    }
}
