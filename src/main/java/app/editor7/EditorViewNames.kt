package app.editor7

import android.view.SurfaceView
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.veui.ui.widget.PipetteView

// The setters under which the editor fragment wires its text input and pipette (EditorFragment.onViewCreated).

/** What runs when the keyboard closes over the text input (its back key): onKeyboardClose. */
fun AutoSizeEditText.setOnKeyboardClose(action: () -> Unit) {
    onKeyboardClose = action
}

/** The preview surface whose pixels the pipette samples where no provider answers. */
fun PipetteView.setSurfaceView(view: SurfaceView?) {
    surfaceView = view
}

/** What gets the picked colour: the editor's merged callback (EditorValueCallback kind 20). */
fun PipetteView.setOnColorSelected(callback: (Any?) -> Any?) {
    onColorSelected = { color -> callback(color) }
}

/** The object guidelines that the board draws over the preview (the editor config's, when it has them). */
fun com.fenriro.sdk.veui.ui.widget.BoardView.setGuidelines(value: app.editor9.Guidelines?) {
    guidelines = value
}

/** The preview's viewport (the player's PlayerViewPortParams, EditorActionHandler kind 27), which the board lays its effects out in. */
fun com.fenriro.sdk.veui.ui.widget.BoardView.setScreenViewport(viewport: app.viewport.ScreenViewport?) {
    screenViewport = viewport
}

/** The preview's viewport, which the pipette keeps its pin inside (EditorActionHandler kind 27). */
fun PipetteView.setScreenViewport(viewport: app.viewport.ScreenViewport?) {
    screenViewport = viewport
}

/** The icon a label-button shows before its text (the preview's sound button: on or off, VideoPreviewFragment). */
fun android.widget.TextView.setDrawable(@androidx.annotation.DrawableRes res: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)

/**
 * The effect that a board child stands for (EditorActionHandler kind 7 finds the selected effect's view by it): the
 * board's own tag lookup, effectOf.
 */
fun com.fenriro.sdk.veui.ui.widget.BoardView.Companion.p(view: android.view.View): effects3.ObjectEffect? = effectOf(view)

/** A blur's id as the selection handler matches it to its board view's effect (EditorActionHandler kind 7): its uuid. */
val effects3.BlurEffect.id: android.os.ParcelUuid get() = uuid

/**
 * The toolbar's state icon while the draw sheet is open (EditorFragment.showDrawSheet shows and enables it, as the
 * draw tools do, and the sheet's dismissal hides it): the controls' setIconState.
 */
fun helpers.EditorViewHelper.updateToolbar(visible: Boolean, enabled: Boolean) = setIconState(visible, enabled)
