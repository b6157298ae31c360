/*
 * Immutable snapshot of editor state: an ordered effects list, sets of categories, retouch effects
 * and text data, and an optional transformation.
 */
package app.editor8

import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.TextEffectData

data class HistoryRecord(
    val effects: List<PhotoEditorActionEffect>,
    val actions: Set<EffectCategory>,
    val types: Set<EditorCategory>,
    val retouchEffects: Set<PhotoEditorActionEffect>,
    val textEffectData: Set<TextEffectData>,
    val transformationState: TransformationState?
)
