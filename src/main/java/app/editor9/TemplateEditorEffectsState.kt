package app.editor9

import app.decoder.EditorUtils
import app.util3.areListsEquivalent
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import java.util.UUID

data class TemplateEditorEffectsState(
    @JvmField
    val visualEffects: List<TimelineItem> = listOf(),
    @JvmField
    val music: List<EditorMusicEffect> = listOf(),
    @JvmField
    val objects: List<TimelineItem> = listOf()
) {
    /** The object list and the visual list under the names the template editor's Java text step reads. */
    @JvmField val textEffects: List<TimelineItem> = objects
    @JvmField val effects: List<TimelineItem> = visualEffects

    /**
     * The && order ensures the cast runs only on visual effects. A visual effect whose effect is
     * not an EffectDrawable throws here. The match is the first non-retained type 1 effect in the given
     * window.
     */
    fun findTransition(overlapIndex: Int): VisualTimedEffect? {
        return visualEffects.firstOrNull {
            it is VisualTimedEffect
                    && (it.effect as EffectDrawable).type == 1
                    && it.startRange.startWindow == overlapIndex
                    && !it.retain
        } as VisualTimedEffect?
    }

    /**
     * Returns the first type 0 effect, or null. Items that are not visual effects are skipped.
     */
    fun findFirstMainEffect(): VisualTimedEffect? {
        return visualEffects
            .firstNotNullOfOrNull {
                (it as? VisualTimedEffect)
                    ?.takeIf {
                        (it.effect as EffectDrawable).type == 0
                    }
            }
    }

    /**
     * The effect that the tools menu's tap (EditorCallback kind 1) checks: the main (type 0) effect for the filters
     * tool, and the window's type 1 effect for the effects tool.
     */
    fun getEffect() = findFirstMainEffect()
    fun getEffect(window: Int) = findTransition(window)

    /**
     * Returns -1 when no type 0 visual effect exists.
     */
    fun indexOfMainEffect(): Int {
        return visualEffects.indexOfFirst {
            ((it as? VisualTimedEffect)?.effect as EffectDrawable?)?.type == 0
        }
    }

    companion object {

        /**
         * copy as the text step calls it from Java: the visual list and the object (text) list, with
         * the mask of the lists left as they are (bit 0 the visual list, bit 1 music, which is always
         * kept, bit 2 the text list).
         */
        @JvmStatic
        fun copy(state: TemplateEditorEffectsState, effects: List<TimelineItem>?, text: List<TimelineItem>?, mask: Int) =
            state.copy(
                visualEffects = if (mask and 1 != 0 || effects == null) state.visualEffects else effects,
                objects = if (mask and 4 != 0 || text == null) state.objects else text,
            )

        /** A text effect's place in the object list, by its uuid (a text effect's stable uuid). */
        @JvmStatic
        fun indexOfText(list: List<TimelineItem>, uuid: UUID): Int = indexOfStableUuid(list, uuid)

        /** An effect's place in the visual list, by its stable uuid. */
        @JvmStatic
        fun indexOfEffect(list: List<TimelineItem>, uuid: UUID): Int = indexOfStableUuid(list, uuid)

        fun indexOfUuid(
            list: List<TimelineItem>,
            uuid: UUID
        ): Int {
            // Items that are not visual effects never match, so this returns -1 for them.
            return list.indexOfFirst {
                ((it as? VisualTimedEffect)?.effect as EffectDrawable?)?.uuid == uuid
            }
        }

        fun indexOfStableUuid(
            list: List<TimelineItem>,
            uuid: UUID
        ): Int {
            // stableUuid exists on every TimelineItem, so no cast is needed here.
            return list.indexOfFirst {
                it.stableUuid.uuid == uuid
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so a subclass instance is never equal.
        if (other?.javaClass != TemplateEditorEffectsState::class.java) return false

        other as TemplateEditorEffectsState

        // Music and visual effects must match element by element in order. Objects are compared
        // through areListsEquivalent.
        return music == other.music
                && visualEffects == other.visualEffects
                && this.objects.areListsEquivalent(other.objects)
    }

    override fun hashCode(): Int {
        var result = visualEffects.hashCode()
        result = 31 * result + objects.hashCode()
        result = 31 * result + music.hashCode()
        return result
    }

    override fun toString(): String {
        return """
        TemplateEditorEffectsState(
            visual = ${EditorUtils.formatList(this.visualEffects)},
            objects = ${EditorUtils.formatList(this.objects)}
            music = $music,
            
        )
    """.trimIndent()
    }
}
