package app.editor

import app.editor.ui2.ActionEffectTypeAdapter
import app.editor.ui2.EffectsAdapter
import app.editor6.ImagesEditorFragment
import app.tasks.ItemListAdapter
import app.ui.binding2.ImagesPagerHolder
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.CheckableArEffect

// The names that MultiActionClickListener's created kinds read, handed on to the members that hold them.

/** Kind 2: an adapter's shown list (state.items), the differ's current list. */
internal val ItemListAdapter.state: ItemListAdapter.Differ get() = differ

internal val ItemListAdapter.Differ.items: List<Any> get() = currentList

/** Kind 5: the images editor's pager binding, which the fragment hands out as getBinding12(). */
internal val ImagesEditorFragment.binding: ImagesPagerHolder get() = getBinding12()

/** Kind 6: the photo editor's effect click, which takes the item's data (EditorUiUpdater casts it to the effect). */
@Suppress("UNCHECKED_CAST")
internal val EffectsAdapter.onEffectClick: (Any?) -> Unit get() = onItemClick as (Any?) -> Unit

/** Kind 7: the effect type click, the adapter's listener (EditorUiUpdater kind 22 takes the effect type). */
internal val ActionEffectTypeAdapter.onItemClick: (Any?) -> Unit get() = listener

/** Kind 11: the AR effect's uri, and the checkable effect's flags under their shrunk names (declaration order). */
internal fun ArEffect.getUri(): String = uri

internal val CheckableArEffect.b: Boolean get() = checked

internal val CheckableArEffect.c: Boolean get() = uncheckable
