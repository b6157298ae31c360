/*
 * Observers here run one of three flows, picked by kind, and each removes itself once it has
 * acted. Kind 0 waits for a Boolean. When the first value is true, it chains a kind 1 observer
 * onto the editor settings' isReady data with the same template payload. Kind 1 waits for a true
 * value. It then creates a text segment on the timeline and builds a text effect from the
 * template, timed to that segment. It registers and applies the effect and always reports the
 * result, possibly null, to updateTextEffect. Any other kind finds a caption by uuid, refreshes it
 * and seeks to its start.
 */
package app.editor7

import editor.EditorViewModel
import android.os.ParcelUuid
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.editor.ui.TimelineEffects
import app.ui.LifecycleValue
import app.captions4.CaptionsProcessor
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.data.templates.TemplateEffect
import effects3.TextEffect

/** Observer that stops observing [owner] after the first value it acts on. */
class OneShotObserver(
    private val owner: LiveData<*>,
    private val target: Any,
    private val payload: Parcelable,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 removes itself before reading the value, so a false first value ends
                // observation without chaining anything.
                owner.removeObserver(this)
                val ready = value as Boolean
                if (ready) {
                    val viewModel = target as EditorViewModel
                    val textStyles = viewModel.editorManager.settings.isReady
                    // The payload must be a TemplateEffect, or this cast throws
                    // ClassCastException.
                    val next = OneShotObserver(textStyles, viewModel, payload as TemplateEffect, 1)
                    textStyles.observeForever(next)
                }
            }
            1 -> {
                // False or null values leave this observer attached, so it keeps waiting for the
                // settings to become ready.
                if (value != true) return
                owner.removeObserver(this)
                val viewModel = target as EditorViewModel
                val editorManager = viewModel.editorManager
                val template = payload as TemplateEffect
                val size = viewModel.getVideoSize()
                val videoDurationMs = viewModel.playerStateHelper.videoDurationMs.value
                val durationMs = videoDurationMs.toLong()
                // The text segment is requested with the full video duration in ms; a null segment
                // skips effect creation entirely.
                val segment = viewModel.timelineManager.createSegment(
                    Effect("Text", 2009),
                    durationMs,
                    null,
                    null,
                )
                var textEffect: TextEffect? = null
                val settings = editorManager.settings
                template.toString()
                if (segment != null) {
                    val start = segment.effectStartMs
                    val end = segment.effectEndMs
                    val name = template.name
                    val type = template.type
                    val params = template.params
                    // The template is rebuilt with the payload's name, type and params but the
                    // segment's start and end, so the effect lands on the new segment's time range
                    // and track.
                    val createFromTemplate = settings.createFromTemplate(TemplateEffect(name, type, start, end, params), size, true, segment.trackIndex)
                    textEffect = createFromTemplate
                    if (textEffect != null) {
                        val timeline = TimelineEffects.timeline
                        val textLayer = settings.buildLayer(textEffect, timeline)
                        // The layer is registered and the effect is queued as pending before the
                        // effect list is built and applied.
                        editorManager.registerEffect(textLayer, false)
                        editorManager.pendingEffects.add(textEffect)
                        val effects = editorManager.buildEffectList(listOf(textEffect), true)
                        editorManager.applyEffects(effects, true)
                    }
                }
                // Runs on every kind 1 path, with null when the segment or the effect could not be
                // created.
                viewModel.updateTextEffect(textEffect, null, false, false)
            }
            else -> {
                (owner as LifecycleValue<*>).removeObserver(this)
                val processor = target as CaptionsProcessor
                // The payload must be a ParcelUuid here; when no caption has that uuid, nothing
                // further happens.
                val caption = processor.getObjectEffects().find { it.uuid == (payload as ParcelUuid) }
                if (caption != null) {
                    processor.updateCaption(caption)
                    val startMs = caption.startOnTimelineMs
                    // The caption's timeline start in ms is converted to Int for seekTo.
                    processor.seekTo(startMs.toInt())
                }
            }
        }
    }
}
