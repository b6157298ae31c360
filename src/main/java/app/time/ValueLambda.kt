package app.time

import kotlin.math.roundToInt

/**
 * The app's merged one-argument lambdas; kind picks the body. Kind 3
 * (TimeConstants.DEFAULT) tells an invalid camera recording, which the session load deletes: an empty
 * or missing file (FileUtils.describeFile logs both). Kind 9 is an AR effect's name, by which the
 * camera orders its effect list (SwitchedCallback kind 27 over ListUtils.merge); kind 10 the same, by which CameraFragment sorts the
 * AR effects' names that follow the pinned ones. Kind 11 is the camera's headphones hint
 * (CameraViewModel.reactMicHint): each change of whether a reaction records with the mic on, as a one-shot event
 * that the camera shows the hint on when true (CameraStateObserver kind 7). Kinds 17 to 26 are
 * the photo editor's adjust sliders (PhotoEditorViewModel.showAdjustments), a pair per slider: the odd
 * kind turns the slider's intensity (0..1) into the value that the slider's filter call takes, the
 * even kind into the label's whole percent. Brightness (17, 18), contrast (19, 20) and saturation
 * (21, 22) rest at 0.5, the filter's neutral 0 and the label's 0: they run from -1 to 1 (-100 % to
 * 100 %). Sharpness (23, 24) and noise (25, 26) rest at 0 and run from 0 to 1 (0 % to 100 %).
 * Kind 29 is the effects repository's write transaction with no effect (runEffectsFetchAction(0)): it clears the AR
 * effect table on the connection that the transaction hands it.
 * Kinds 5 and 16 are the editor player's position listener (PlayerStateHelper.listener, which the player's progress
 * calls with each position in ms): kind 5, the helper's own until a screen sets one, keeps nothing of it; kind 16,
 * the adjust-audio screen's, hands it to the owner, its view model (CropViewModel.onPlaybackPosition ends the play range).
 * Kind 15 is the drag-and-drop sheet's thumb click (EditorFactory kind 1's TrimmerThumbAdapter), made with no owner: as
 * kind 5, it keeps nothing of the clicked item (the sheet reorders by dragging).
 */
class ValueLambda<R>(val owner: Any?, val kind: Int) : (Any?) -> R {

    constructor(kind: Int) : this(null, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): R = when (kind) {
        3 -> (value as java.io.File).length() == 0L
        5, 15 -> Unit
        16 -> (owner as app.editor.ui.PlaybackPositionListener).onPlaybackPosition((value as Number).toInt())
        9, 10 -> (value as com.fenriro.sdk.core.effects.CheckableArEffect).arEffect.name
        11 -> app.stories.ConsumableValue(value as Boolean)
        17, 19, 21 -> centered(value as Float)
        18, 20, 22 -> percent(centered(value as Float))
        23, 25 -> value as Float
        24, 26 -> percent(value as Float)
        29 -> (value as androidx.sqlite.SQLiteConnection).prepare("DELETE FROM `ArEffect`").use { it.step() }.let { }
        else -> throw IllegalStateException("No lambda of kind $kind")
    } as R

    private fun centered(intensity: Float) = intensity * 2.0f - 1.0f

    private fun percent(value: Float) = (value * 100.0f).roundToInt().toString()
}
