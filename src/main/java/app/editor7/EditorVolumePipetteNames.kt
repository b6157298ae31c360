package app.editor7

import android.view.MotionEvent
import com.fenriro.sdk.veui.ui.widget.PipetteView

// The names under which the editor fragment wires its volume sheet, pipette and effects sheets (EditorFragment), and its host.

/**
 * What hears the touches that reach the volume sheet outside its controls (EditorFragment.showVolumeSheet hands them to
 * handleOutsideMotionEvent, which lets the play button work while the sheet is open): the sheet's touchHandler, which its
 * root's forwarded touches reach (CallbackDispatcher kind 9).
 */
var EditVolumeBottomSheet.outsideTouchListener: (MotionEvent) -> Unit
    get() = { event -> touchHandler.invoke(event) }
    set(listener) {
        touchHandler = { event: Any? -> listener(event as MotionEvent) }
    }

/** What gives the pipette a colour at a point before it copies the preview's pixels (null: copy them). */
fun PipetteView.setProvideColorByCoordinates(provider: (Int, Int) -> Int?) {
    provideColorByCoordinates = provider
}

/** What runs when the pipette's pin goes away (the editor's EditorAction kind 1). */
fun PipetteView.setOnPinDisappeared(action: () -> Unit) {
    onPinDisappeared = action
}

/** The activity that the editor's exit goes through (EditorActionsLambda's exit without a dialog): the fragment's host. */
val EditorFragment.navigator: androidx.fragment.app.FragmentActivity? get() = activity

/**
 * Where the effects sheet's list reports a picked or applied effect (EditorActionHandler kind 22 sets it as it opens the
 * sheet): the adapter's host listener.
 */
var EffectsAdapter.callback: EffectsListener?
    get() = host
    set(value) {
        host = value
    }

/** The fragment's listener for the effects sheets (colours, effects, masks, transitions): its EffectsEditorCallback. */
val EditorFragment.colorCallback: EffectsListener get() = effectsCallback

/**
 * The tools bar, under the name EditorActionHandler kind 14 submits its list to (the fragment's volume updates,
 * EditorValueCallback 14, under the same number): the fragment's effect types list, the tools row of the editor.
 */
val EditorFragment.toolbarAdapter: timeline.EffectTypeAdapter? get() = effectTypesAdapter
