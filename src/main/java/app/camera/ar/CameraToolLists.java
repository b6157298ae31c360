/*
 * Builds three fixed lists of EffectsUpdate entries once, at class load: the full set, a six-entry
 * subset and a four-entry subset. Callers get each list's entries in the order written here.
 */
package app.camera.ar;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CameraToolLists {
    public static final List<EffectsUpdate> allTools;
    public static final List<EffectsUpdate> pipTools;
    public static final List<EffectsUpdate> layoutTools;

    static {
        EffectsUpdate flip = EffectsUpdate.FLIP;
        EffectsUpdate flash = EffectsUpdate.FLASHLIGHT;
        EffectsUpdate pip = EffectsUpdate.PIP;
        EffectsUpdate timer = EffectsUpdate.TIMER;
        EffectsUpdate speed = EffectsUpdate.SPEED;
        EffectsUpdate mute = EffectsUpdate.MIC;
        EffectsUpdate beauty = EffectsUpdate.BEAUTY;
        EffectsUpdate colorFilter = EffectsUpdate.COLOR_FILTERS;
        EffectsUpdate masks = EffectsUpdate.MASKS;
        EffectsUpdate effects = EffectsUpdate.LAYOUTS;
        // The full set of ten entries. The two lists below reuse these values in another order.
        List allList = CollectionsKt.listOf(new EffectsUpdate[]{flip, flash, pip, timer, speed, mute, beauty, colorFilter, masks, effects});
        allTools = allList;
        // Six entries without BEAUTY, COLOR_FILTERS, MASKS or LAYOUTS. PIP comes second here but
        // third in the full list.
        List pipList = CollectionsKt.listOf(new EffectsUpdate[]{flip, pip, flash, timer, speed, mute});
        pipTools = pipList;
        // LAYOUTS comes first here but last in the full list.
        List layoutList = CollectionsKt.listOf(new EffectsUpdate[]{effects, beauty, colorFilter, masks});
        layoutTools = layoutList;
    }
}
