package app.mirefen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The value is expected to stay within minValue..maxValue, which defaults to 0..1. Generated
 * equals compares the lambda fields by reference, so copies that share lambdas are equal, while
 * separately created lambdas are not.
 */
data class PhotoEditorActionEffect(
    val effectId: String,

    @JvmField
   @StringRes
   val nameResId: Int = 0,
    val action: EffectCategory, // Enum to represent the action
    val effectType: EditorCategory,
    @JvmField
    val name: String = "",
    @JvmField
    @DrawableRes
    val iconResId: Int, // Resource ID for the icon
    val minValue: Float = 0f,
    val maxValue: Float = 1f,
    val defaultValue: Float = 0f,
    val jsCallString: String = "",
    val jsCallList: List<String> = emptyList(),
    val currentValue: Float = 0f,
    val recalculateIntensityValue: ((Float) -> Float)? = null,
    val formatIntensityValue: ((Float) -> String)? = null
) {
    /**
     * The asset loaders' names: tag is the effect's name, icon its icon, scenedef the call that applies
     * it and preview_scenedef the list of calls that preview it.
     */
    constructor(
        id: String,
        category: EffectCategory,
        editorCategory: EditorCategory,
        tag: String,
        @DrawableRes icon: Int,
        scenedef: String = "",
        preview_scenedef: List<String> = emptyList(),
    ) : this(
        effectId = id,
        action = category,
        effectType = editorCategory,
        name = tag,
        iconResId = icon,
        jsCallString = scenedef,
        jsCallList = preview_scenedef,
    )
}
