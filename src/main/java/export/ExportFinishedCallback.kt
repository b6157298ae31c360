package export

import app.editor6.VideoEditorFragment
import app.gallery3.Draft
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView

/**
 * The first editor's export, once its request is stored (app.editor6.ResultDispatcher, after the project's save;
 * OverlayActionHandler action 10 makes it as kind 7): as the second editor's (VideoEditorCallbacks' last kind), the
 * editor lets go of its player's surface, paused, as before the music editor opens (action 9), and the activity goes on
 * to the cover picker or the export with the kept draft (null when none is kept) and whether back leaves the editor
 * (VideoCreationActivity.onExportPrepared).
 */
class ExportFinishedCallback(
    private val fragment: VideoEditorFragment,
    @Suppress("unused") private val kind: Int
) : (Boolean, Draft?) -> Unit {
    override fun invoke(isBackToExit: Boolean, draft: Draft?) {
        val viewModel = fragment.editorViewModel
        viewModel.pause()
        viewModel.detachSurface((fragment.binding!!.firstView as EditorOverlayView).surfaceHolder)
        (fragment.editorHost as VideoCreationActivity?)?.onExportPrepared(draft, isBackToExit)
    }
}
