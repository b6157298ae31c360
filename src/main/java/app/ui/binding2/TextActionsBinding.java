/*
 * Holds thirteen views of the text actions panel in final fields, set once by the constructor,
 * which stores each argument as passed. A null argument therefore stays null in its field, since
 * nothing here checks for it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.BackAwareEditText;

import binding.LayoutBinding;

/**
 * The views of the text actions panel (view_text_editor_v2_actions): the align, colour, fill and typeface
 * buttons, the lower-third options and editor, and the list. The panel looks them up itself.
 */
public final class TextActionsBinding implements LayoutBinding {
    public final ImageView align;
    public final ImageView color;
    public final ImageView fill;
    public final ImageView typeface;
    public final TextView lowerThirdBackground;
    public final TextView lowerThirdDecor;
    /**
     * The edit container and the options background are typed as plain View, so callers reach only
     * View methods on them unless they cast.
     */
    public final View lowerThirdEditContainer;
    public final TextView lowerThirdEditCounter;
    /**
     * lowerThirdEdit is the only field of the library's BackAwareEditText type; the other text
     * fields are plain TextView.
     */
    public final BackAwareEditText lowerThirdEdit;
    public final TextView lowerThirdFirstText;
    public final View lowerThirdOptionsBackground;
    public final TextView lowerThirdSecondText;
    public final RecyclerView recyclerView;

    public TextActionsBinding(ImageView align, ImageView color, ImageView fill, ImageView typeface,
            TextView lowerThirdBackground, TextView lowerThirdDecor, View lowerThirdEditContainer,
            TextView lowerThirdEditCounter, BackAwareEditText lowerThirdEdit, TextView lowerThirdFirstText,
            View lowerThirdOptionsBackground, TextView lowerThirdSecondText, RecyclerView recyclerView) {
        // The assignments mirror the parameter list, and callers must pass the views in exactly
        // that order. Several parameters share a type (four ImageView, six TextView), so a swap
        // would compile and put views in the wrong fields.
        this.align = align;
        this.color = color;
        this.fill = fill;
        this.typeface = typeface;
        this.lowerThirdBackground = lowerThirdBackground;
        this.lowerThirdDecor = lowerThirdDecor;
        this.lowerThirdEditContainer = lowerThirdEditContainer;
        this.lowerThirdEditCounter = lowerThirdEditCounter;
        this.lowerThirdEdit = lowerThirdEdit;
        this.lowerThirdFirstText = lowerThirdFirstText;
        this.lowerThirdOptionsBackground = lowerThirdOptionsBackground;
        this.lowerThirdSecondText = lowerThirdSecondText;
        this.recyclerView = recyclerView;
    }
}
