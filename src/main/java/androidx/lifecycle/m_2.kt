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
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import session.StoredObjectEffect

/**
 * The app's merged two-value suspend lambdas under a shrunk name; [kind] picks the body, run with the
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
 * Kind 26, which returns a value, is the function m_2 below.
 * Kinds whose bodies the creation sites do not show (7, 11, 15, 20, 25, 28, 29) throw.
 */
class m_2(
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

            12 -> (first as CoverViewHolder).thumbnailPicker.setThumbs(value as List<Bitmap?>)

            13 -> (first as DraftsViewModel).draftsDataSource.deleteDraft(second as Draft)

            22 -> (first as PhotoEditorViewModel).toolbarItems.l(second as List<ActionUiItem>)

            else -> throw IllegalStateException("No suspend lambda of kind $kind")
        }
    }
}

/**
 * Kind 26 (EditorV1ViewModel.restoreObjectEffect, on the IO dispatcher), the form that returns a value: the stored
 * object effect's image, decoded from its file in the object-effects folder, "<uuid>.<format>" as FileCache wrote it
 * (deleteObjectEffectFile finds it by the same name).
 */
fun m_2(viewModel: EditorV1ViewModel, stored: StoredObjectEffect, completion: Continuation<*>?, kind: Int):
    suspend CoroutineScope.() -> Bitmap = {
    val name = stored.uuid.toString()
    val file = viewModel.sessionRepository.objectEffectsDir().listFiles()!!.first { it.nameWithoutExtension == name }
    BitmapFactory.decodeFile(file.path)
}
