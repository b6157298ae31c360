package app.audio

import androidx.lifecycle.m_2
import androidx.lifecycle.viewModelScope
import app.captions.CaptionsSuspendTask
import app.torridex.SessionEditor
import app.editor.ui.CaptionsViewModel
import app.mapping.ItemMapper
import app.parcel.route.AspectRequest
import app.parcel.route.ErrorResult
import app.parcel.route.LoadResult
import app.parcel.route.SuccessResult
import app.speech.Caption
import com.fenriro.sdk.ve.data.EditorAspectSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The public constructors fix kind: 0 for the music search load, 1 for the captions import. owner
 * is only used by kind 0.
 */
class ClipsUpdateLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val target: Any?,
    private val position: Int,
    private val append: Boolean
) {

    constructor(owner: app.audio.GarneRexViewModel, source: app.parcel.route.AspectRequest, target: String, position: Int, append: Boolean) : this(0, owner, source, target, position, append)
    constructor(source: java.util.ArrayList<*>, target: app.editor.ui.CaptionsViewModel, position: Int, append: Boolean) : this(1, null, source, target, position, append)

    suspend fun run() {
        when (kind) {
            0 -> importMusic()
            else -> importCaptions()
        }
    }

    private suspend fun importMusic() {
        val viewModel = owner as GarneRexViewModel
        val audio = viewModel.items
        val request = source as AspectRequest
        val query = target as String
        
        // The load runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
        // view model is cleared.
        val deferred = viewModel.viewModelScope.async(
            Dispatchers.IO,
            block = CaptionsSuspendTask(viewModel, request, query, position, null) as suspend CoroutineScope.() -> Any?
        )

        when (val result = deferred.await() as LoadResult) {
            is SuccessResult -> {
                val combined = java.util.ArrayList<Any?>()
                // Existing items are kept only when append is false. For example, 20 current items
                // plus 10 loaded gives 30 when append is false, but only the 10 new items when it
                // is true.
                if (!append) {
                    audio.d()?.let { combined.addAll(it) }
                }
                combined.addAll(ItemMapper.toItems(result.data))
                audio.l(combined)
                viewModel.updateState(app.audio.ContentState.idle, true)
            }
            else -> viewModel.handleLoadingError(result as? ErrorResult)
        }
    }

    private suspend fun importCaptions() {
        val view = target as CaptionsViewModel
        val data = source as ArrayList<Caption>
        val results = ArrayList<effects3.TextEffect>(data.size)
        for (caption in data) {
            val effector = view.effectsController
            val source = view.eventTracker.resolution
            // When no aspect settings are stored, the editor v2 defaults are used.
            val aspect = (view.captionsProvider as SessionEditor).loadAspectSettings()
                ?: EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS
            val timeline = view.timelineCache.resolveSize(source, aspect.aspectRatio)
            results.add(effector.createEffectItem(caption, timeline, position, append))
        }
        // There is one result per caption, in input order. The list is assigned before switching
        // to the Main dispatcher.
        view.captionSegments = results
        withContext(
            Dispatchers.Main,
            m_2(view, results, null, 15) as suspend CoroutineScope.() -> Any?
        )
    }
}
