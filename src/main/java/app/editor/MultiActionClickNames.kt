package app.editor

import app.editor.ui2.EffectsAdapter

/** Kind 6: the photo editor's effect click, which takes the item's data (EditorUiUpdater casts it to the effect). */
@Suppress("UNCHECKED_CAST")
internal val EffectsAdapter.onEffectClick: (Any?) -> Unit get() = onItemClick as (Any?) -> Unit
