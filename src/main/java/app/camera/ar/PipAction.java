/*
 * Pairs a drawable resource with a string resource for each of six picture-in-picture actions,
 * held as static constants. PipLayout.withAction takes these values to produce a new layout.
 */
package app.camera.ar;

import com.circliva.circliva.R;

public final class PipAction {

    public final int iconRes;
    public final int labelRes;
    public static final PipAction SWAP_VERTICAL = new PipAction(R.drawable.ic_pip_action_swap_vertical, R.string.pip_action_swap_vertical);
    public static final PipAction CENTERED = new PipAction(R.drawable.ic_pip_action_centered, R.string.pip_action_centered);
    public static final PipAction ORIGINAL = new PipAction(R.drawable.ic_pip_action_original, R.string.pip_action_original);
    public static final PipAction SQUARE = new PipAction(R.drawable.ic_pip_action_square, R.string.pip_action_square);
    public static final PipAction ROUND = new PipAction(R.drawable.ic_pip_action_round, R.string.pip_action_round);
    public static final PipAction SWAP_HORIZONTAL = new PipAction(R.drawable.ic_pip_action_swap_horizontal, R.string.pip_action_swap_horizontal);

    /**
     * There is no equals override, so two actions built with the same resources are still unequal.
     * Compare against the constants.
     */
    public PipAction(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
