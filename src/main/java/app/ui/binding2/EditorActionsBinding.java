/*
 * Holds the action bar's twelve TitledImageView tool buttons, its next button, the icon guideline
 * and the icon container as final fields. They are filled only through the constructor, and the
 * class has no lookup of its own.
 */
package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.fenriro.sdk.core.ui.widget.TitledImageView;

import binding.LayoutBinding;

/**
 * The views of the editor's action bar (view_editor_actions): one button per tool, next, the guideline
 * that the icons line up on and their container. The bar looks them up itself, in id order.
 */
public final class EditorActionsBinding implements LayoutBinding {
    /**
     * The fields run in alphabetical order of their names, with the guideline and container last,
     * which matches the constructor's parameters.
     */
    public final TitledImageView autoCutBtn;
    public final TitledImageView blurEffectsBtn;
    public final TitledImageView captionsBtn;
    public final TitledImageView interactionsBtn;
    public final TitledImageView lutsEffectsBtn;
    public final TitledImageView maskEffectsBtn;
    public final TitledImageView musicBtn;
    public final TextView nextButton;
    public final TitledImageView stickersBtn;
    public final TitledImageView textBtn;
    public final TitledImageView timeEffectsBtn;
    public final TitledImageView viewConfigBtn;
    public final TitledImageView visualEffectsBtn;
    public final Guideline iconGuideline;
    public final LinearLayout iconsContainer;

    /**
     * Twelve of the parameters share the type TitledImageView, so passing two of them in swapped
     * order still compiles and quietly binds the wrong button. No argument is checked for null.
     */
    public EditorActionsBinding(TitledImageView autoCutBtn, TitledImageView blurEffectsBtn, TitledImageView captionsBtn,
            TitledImageView interactionsBtn, TitledImageView lutsEffectsBtn, TitledImageView maskEffectsBtn,
            TitledImageView musicBtn, TextView nextButton, TitledImageView stickersBtn, TitledImageView textBtn,
            TitledImageView timeEffectsBtn, TitledImageView viewConfigBtn, TitledImageView visualEffectsBtn,
            Guideline iconGuideline, LinearLayout iconsContainer) {
        this.autoCutBtn = autoCutBtn;
        this.blurEffectsBtn = blurEffectsBtn;
        this.captionsBtn = captionsBtn;
        this.interactionsBtn = interactionsBtn;
        this.lutsEffectsBtn = lutsEffectsBtn;
        this.maskEffectsBtn = maskEffectsBtn;
        this.musicBtn = musicBtn;
        // nextButton is the only TextView among the buttons, and it sits between musicBtn and
        // stickersBtn in name order.
        this.nextButton = nextButton;
        this.stickersBtn = stickersBtn;
        this.textBtn = textBtn;
        this.timeEffectsBtn = timeEffectsBtn;
        this.viewConfigBtn = viewConfigBtn;
        this.visualEffectsBtn = visualEffectsBtn;
        this.iconGuideline = iconGuideline;
        this.iconsContainer = iconsContainer;
    }
}
