/*
 * Turns a list of captions into text effects for a captions view model, then stores them and hands
 * them to the main dispatcher. The public constructor fixes the kind at 1 and holds the caption
 * list, the view model, an insert position and an append flag. run goes to importCaptions for
 * every kind.
 */
package app.audio

import androidx.lifecycle.SwitchedSuspendLambda
import androidx.lifecycle.viewModelScope
import app.captions.CaptionsSuspendTask
import app.torridex.SessionEditor
import app.editor.ui.CaptionsViewModel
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

class ClipsUpdateLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val target: Any?,
    private val position: Int,
    private val append: Boolean
) {

    constructor(source: java.util.ArrayList<*>, target: app.editor.ui.CaptionsViewModel, position: Int, append: Boolean) : this(1, null, source, target, position, append)

    suspend fun run() {
        when (kind) {
            else -> importCaptions()
        }
    }

    private suspend fun importCaptions() {
        val view = target as CaptionsViewModel
        val data = source as ArrayList<Caption>
        // Sized to the caption count. An empty list still stores and dispatches an empty result.
        val results = ArrayList<effects3.TextEffect>(data.size)
        for (caption in data) {
            val effector = view.effectsController
            val source = view.eventTracker.resolution
            // Read again for each caption. If loadAspectSettings returns null, the editor's
            // default aspect settings are used.
            val aspect = (view.captionsProvider as SessionEditor).loadAspectSettings()
                ?: EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS
            // The timeline size comes from the tracker's resolution combined with the aspect
            // ratio.
            val timeline = view.timelineCache.resolveSize(source, aspect.aspectRatio)
            results.add(effector.createEffectItem(caption, timeline, position, append))
        }
        // The segments are set before the main-thread step runs.
        view.captionSegments = results
        withContext(
            Dispatchers.Main,
            SwitchedSuspendLambda(view, results, null, 15) as suspend CoroutineScope.() -> Any?
        )
    }
}
