package app.editor9

import effects3.LowerThirdEffect
import effects3.TextEffect

data class EditableEffectBundle(
    val text: String,
    val actionsState: ActionsState,
    @JvmField
    val textEffect: TextEffect?,
    val lowerThirdEffect: LowerThirdEffect?,
) {
    /** The text style selection, under the name EditorViewModel reads (TextStyleSelection = ActionsState there). */
    val style: ActionsState get() = actionsState

    /** The lower third being edited, under the name EditorViewModel's add-text step reads (onAddText keeps it in the new state). */
    val lowerThird: LowerThirdEffect? get() = lowerThirdEffect

    // The lower-third config is always empty and counts as null in hashCode and toString
    override fun hashCode(): Int {
        // Multiplying by 961 (31 * 31) after textEffect keeps a slot for the always-null config,
        // which adds 0.
        var result = text.hashCode() * 31
        result = (result + actionsState.hashCode()) * 31
        result = (result + (textEffect?.hashCode() ?: 0)) * 961
        return result + (lowerThirdEffect?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "EditableEffectBundle(text=$text, actionsState=$actionsState, textEffect=$textEffect" +
            ", lowerThirdConfig=null, lowerThirdEffect=$lowerThirdEffect)"
}
