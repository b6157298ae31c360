package app.editor8

import app.mirefen.PhotoEditorActionEffect
import app.mirefen.TextEffectData

/**
 * What the photo editor shows: the applied edits in order, the crop and zoom, and the text effects.
 */
data class EditorState(
    val effects: List<PhotoEditorActionEffect>,
    val transformationState: TransformationState?,
    val textEffectData: Set<TextEffectData>
)
