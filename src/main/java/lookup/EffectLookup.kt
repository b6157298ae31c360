package lookup

import effects2.TimelineEffect
import java.util.UUID

/** Finds a timeline entry by its placed effect's uuid (TimelineItem.uuid) or its stable uuid, as Effects.findEffect matches. */
object EffectLookup {
    @JvmStatic
    fun findByUuid(effects: Iterable<TimelineEffect>, uuid: UUID): TimelineEffect? =
        effects.find { it.uuid.uuid == uuid || it.stableUuid.uuid == uuid }
}
