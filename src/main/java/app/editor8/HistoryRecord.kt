package app.editor8

/**
 * Data class, so equality and hashing cover every field, including a null transformationState.
 */
data class HistoryRecord(
    val effects: List<PhotoEditorEffect>,
    val actions: Set<String>,
    val types: Set<PhotoEditorEffectType>,
    val retouchEffects: Set<String>,
    val textEffectData: Set<String>,
    val transformationState: TransformationState?
)
