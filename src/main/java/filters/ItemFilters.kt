package filters

import app.decoder.EditorUtils
import com.fenriro.sdk.core.effects.EffectDrawable
import effects2.TimelineEffect
import effects2.TimelineItem

/**
 * Picks timeline effects for placing a new one (TimelineManager.createEffectPlacement): those in a
 * playing window, and those of one effect group.
 */
object ItemFilters {

    /**
     * The items that overlap from..to (ms), in their given order: an item starting before `to` and
     * ending after `from`. One that only touches the window at an end is left out.
     */
    fun <T : TimelineItem> inRange(from: Long, to: Long, items: List<T>): List<T> =
        items.filter { it.startOnTimelineMs < to && it.startOnTimelineMs + it.effectDurationMs > from }

    /**
     * The items of one editor effect type (1000 colour filters, 1001 masks, 2002 speed...): those
     * whose effect is drawn as the renderer type (EffectDrawable.type) that EditorUtils.mapPermissionStatus
     * gives for it.
     */
    fun <T : TimelineItem> ofType(effectType: Int, items: List<T>): List<T> {
        val rendererType = EditorUtils.mapPermissionStatus(effectType)
        return items.filter { ((it as? TimelineEffect)?.effect as? EffectDrawable)?.type == rendererType }
    }
}
