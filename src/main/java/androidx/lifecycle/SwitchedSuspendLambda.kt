package androidx.lifecycle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.camera.ar.CameraArEffectHandler
import app.camera.ar.EffectActivatedListener2
import app.drafts.DraftsViewModel
import app.editor6.EditorV1ViewModel
import app.editor6.objectEffectsDir
import app.editor5.PhotoEditorViewModel
import app.mirefen.ActionUiItem
import app.gallery3.Draft
import app.ui.binding2.CoverViewHolder
import com.fenriro.android.sdk.camera.CameraSdkManager
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.veui.data.templates.TemplateEffect
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import session.StoredObjectEffect
import shared.EffectsSaveLambda

/**
 * The app's merged two-value suspend lambdas; [kind] picks the body, run with the
 * values captured at the creation site. Kind 9 (CameraArEffectHandler.runEffect) loads the effect's uri
 * into the camera's effect player, with an EffectActivatedListener2 for the handler, and records both
 * on the camera, where SurfaceCallback loads them again when the surface comes back. Kind 10
 * (CameraArEffectHandler.runFarCommands) hands each command, a script call such as "setAll(0.5)",
 * to the camera's effect player in list order. Kind 13 (DraftActionTask's "Remove draft", launched on the IO
 * dispatcher) deletes the draft through the view model's drafts manager, which saves the list and then
 * removes the draft's files. Kind 12 (MultiTaskLambda kind 26, the cover screen's collectLatest) hands each
 * list of thumbnails that the cover view model emits to the cover binding's thumbnail picker. Kind 22
 * (StateCollector mode 3, on the main thread) shows the photo editor's tool bar: the tools as the toolbar's
 * state mapper marks them (BrowserStateLambda type 2) become the view model's toolbar items.
 * Kind 7 (MultiTaskLambda kind 22, the blur editor's done, on the background dispatcher) saves the editor's current
 * effects into the session file (EffectsSaveLambda, as the captions' done saves theirs), after that task deleted the
 * files of those it received and no longer holds (EditorSession.onItemRemoved).
 * Kind 15 (ClipsUpdateLambda's captions import, on the main thread) adds the text effects made from the captions to the
 * timeline (the effects manager's addCaptions, as the editor's own captions are added).
 * Kind 29 (EditorFragment's predefined text effect, the host's EXTRA_PREDEFINED_TEXT_EFFECT) waits, through OneShotObserver
 * kind 0, for the session restore's effects step (cameraLive true once the effects are in), then for the text styles, and
 * places the text over the whole video.
 * Kinds 25 and 26, which return a value, are the functions SwitchedSuspendLambda below.
 * Kind 11 (MultiTaskLambda kind 25, on the AR handler's dispatcher; the first commit's layout colour pick, SharedSuspendLambda kind 5, made
 * it with the colour sampled from the layout's picture) sets that colour, an "r g b a" text, as the camera's clear colour
 * (CameraArEffectHandler.setClearColor, as CameraLayoutsManager sets the sampled colour).
 * Kinds whose bodies the creation sites do not show (20, 28) throw.
 */
class SwitchedSuspendLambda(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    /** The form with two captured values: first, second, the (unused) completion, kind. */
    constructor(first: Any?, second: Any?, completion: Continuation<*>?, kind: Int) : this(first, second, kind)

    /** The form with one captured value: first, the (unused) completion, kind. */
    constructor(first: Any?, completion: Continuation<*>?, kind: Int) : this(first = first, second = null, kind = kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (kind) {
            7 -> (second as app.timeline.EditorSession).let { session ->
                EffectsSaveLambda((first as Set<effects3.ObjectEffect>).toList(), session.fileCache, session.timeline)
                    .invoke(value as CoroutineScope)
            }

            9 -> {
                val handler = first as CameraArEffectHandler
                val uri = (second as ArEffect).uri
                val camera = handler.cameraHolder.camera()
                val listener = EffectActivatedListener2(handler)
                camera.effectId = uri
                camera.effectCallback = listener
                camera.frameCapturerRef.loadEffectAsync(uri, listener)
            }

            10 -> {
                val player = (second as CameraSdkManager).frameCapturerRef
                for (command in first as List<String>) {
                    player.evalJs(command)
                }
            }

            11 -> (first as CameraArEffectHandler).setClearColor(second as String)

            12 -> (first as CoverViewHolder).thumbnailPicker.setThumbs(value as List<Bitmap?>)

            13 -> (first as DraftsViewModel).draftsDataSource.deleteDraft(second as Draft)

            // The captions sheet's import: those the session doesn't hold yet (the editor's own add of the same status
            // may land first).
            15 -> (first as app.editor.ui.CaptionsViewModel).timelineEditor.addNewCaptions(second as List<effects3.TextEffect>)

            22 -> (first as PhotoEditorViewModel).toolbarItems.value = second as List<ActionUiItem>

            29 -> {
                val viewModel = first as editor.EditorViewModel
                val effectsIn = viewModel.cameraLive
                effectsIn.observeForever(app.editor7.OneShotObserver(effectsIn, viewModel, second as TemplateEffect, 0))
            }

            else -> throw IllegalStateException("No suspend lambda of kind $kind")
        }
    }
}

/**
 * Kind 25 (EditorTaskLambda kind 3, the first editor's addArEffect, awaited at once), the form that returns a value: the
 * GL effect of the AR effect for the video: a colour filter (type 1000) is its LUT at the video's size, as the second
 * editor's timeline builds one (EffectRegistry.decodeBitmap); any other a MaskEffect over its uri, as the background
 * effects' provider builds one (app.effects.gl.BitmapCallback); the effect player loads it from that path as the video draws.
 */
fun SwitchedSuspendLambda(effect: ArEffect, viewModel: EditorV1ViewModel, completion: Continuation<*>?, kind: Int):
    suspend CoroutineScope.() -> com.fenriro.sdk.core.effects.EffectDrawable = {
    if (effect.typeId == 1000) app.effects3.EffectRegistry.decodeBitmap(effect.uri, viewModel.getVideoSize())
    else app.mask.MaskEffect(android.net.Uri.parse(effect.uri))
}

/**
 * Kind 26 (EditorV1ViewModel.restoreObjectEffect, on the IO dispatcher), the form that returns a value: the stored
 * object effect's image, decoded from its file in the object-effects folder, "<uuid>.<format>" as FileCache wrote it
 * (deleteObjectEffectFile finds it by the same name).
 */
fun SwitchedSuspendLambda(viewModel: EditorV1ViewModel, stored: StoredObjectEffect, completion: Continuation<*>?, kind: Int):
    suspend CoroutineScope.() -> Bitmap = {
    val name = stored.uuid.toString()
    val file = viewModel.sessionRepository.objectEffectsDir().listFiles()!!.first { it.nameWithoutExtension == name }
    BitmapFactory.decodeFile(file.path)
}
