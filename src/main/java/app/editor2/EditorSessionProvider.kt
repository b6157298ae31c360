/*
 * Decides whether an editing session has unsaved changes by comparing settings loaded from a
 * SessionEditor with effect lists, volume and names passed by the caller. The settings are loaded
 * into state at construction and again on each refreshState call, and hasChanges reads them from
 * there. Timed effects are put in a fixed order by sortEffects, then sameAs pairs the two lists by
 * position and compareValues checks each reflected property.
 */
package app.editor2

import android.net.Uri
import android.support.v4.media.session.b_2
import android.util.Log
import app.torridex.SerializableLowerThirdEffect
import app.torridex.SerializableTextEffect
import app.torridex.SessionEditor
import app.torridex.TimelineEffect
import app.tasks.AreaComparator
import com.fenriro.sdk.veui.data.session.SerializableEffect
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import com.google.android.gms.internal.play_billing.AppHelpers
import java.util.Locale
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import session.AppConfig

/**
 * source must be a SessionEditor, since refreshState casts it during init and any other
 * TimelineEffect makes construction throw.
 */
class EditorSessionProvider(
    appConfig: AppConfig,
    val source: TimelineEffect,
) : b_2(0) {

    @JvmField
    val state = AspectStateHolder()

    /**
     * Runs after state is initialized because it is declared later, so refreshState can write into
     * the holder.
     */
    init {
        refreshState()
    }

    /**
     * True if any of six checks differs; false without comparing anything when no settings are
     * loaded.
     */
    fun hasChanges(
        onlyLabels: Boolean,
        newMusicEffects: ArrayList<SerializableEffect>,
        newObjectEffects: List<SerializableEffect>,
        newLayoutEffects: ArrayList<SerializableTimedEffect>,
        newVideoVolume: Float,
        newNamesOfAllAddedEffects: List<String>,
    ): Boolean {
        val effects = state.settings
        if (effects == null) {
            Log.w("EditorSessionProvider", "Cannot detect draft changes: no effects!", null)
            return false
        }
        val currentColor = effects.colorV1
        val currentArrangement = effects.effects

        // With onlyLabels the lowercased current names must equal the new names in the same order;
        // otherwise only the first new name is checked against the color title.
        val labelsChanged = if (onlyLabels) {
            val currentLabels = b_2.effectsOfType(0, currentArrangement).map { it.name.lowercase(Locale.ROOT) }
            currentLabels != newNamesOfAllAddedEffects
        } else {
            val newFirstLabel = newNamesOfAllAddedEffects.firstOrNull()
            // Both labels being empty counts as unchanged
            if (newFirstLabel.isNullOrEmpty() && currentColor?.title.isNullOrEmpty()) {
                false
            } else {
                val currentFirstLabel = currentColor?.title?.lowercase(Locale.ROOT)
                currentFirstLabel != newFirstLabel
            }
        }

        // Exact float equality, so 1.0f against 0.99999f counts as a change.
        val volumeChanged = effects.videoVolume != newVideoVolume

        // The size check short-circuits before sameAs, which indexes the other list by position;
        // music is compared in stored order.
        val musicChanged =
            effects.musics.size != newMusicEffects.size ||
                !effects.musics.sameAs(
                    newMusicEffects,
                    SerializableMusicEffect::class.memberProperties
                )

        // Only the current objects are sorted here; newObjectEffects is taken in the order passed.
        val objectChanged =
            effects.objects.sortedWith(AreaComparator(5)).size != newObjectEffects.size || !effects.objects.sortedWith(
                AreaComparator(5)
            ).sameAs(
                newObjectEffects,
                SerializableObjectEffect::class.memberProperties
            )

        // Both sides are filtered with the same argument and sorted alike, so a reordering alone
        // compares as unchanged.
        val originalLayoutEffects = b_2.effectsOfType(1, currentArrangement).sortEffects()
        val newLayoutEffectsSorted = b_2.effectsOfType(1, newLayoutEffects).sortEffects()

        val layoutChanged = originalLayoutEffects.size != newLayoutEffectsSorted.size ||
                !originalLayoutEffects.sameAs(newLayoutEffectsSorted, SerializableTimedEffect::class.memberProperties)

        val originalAnyEffects = b_2.effectsOfType(8, currentArrangement).sortEffects()
        val newAnyEffectsSorted = b_2.effectsOfType(8, newLayoutEffects).sortEffects()

        val anyChanged = originalAnyEffects.size != newAnyEffectsSorted.size ||
                !originalAnyEffects.sameAs(newAnyEffectsSorted, SerializableTimedEffect::class.memberProperties)

        return labelsChanged
                || volumeChanged
                || musicChanged
                || objectChanged
                || anyChanged
                || layoutChanged
    }

    /**
     * The loaded session's settings holder as the AI clipping restore reads it (settings.restoreSelectionEnabled).
     */
    val settings: AspectStateHolder get() = state

    /**
     * Replaces the loaded settings and ready flag rather than merging, so it can be called again
     * to reload.
     */
    fun refreshState() {
        val editor = source as SessionEditor
        state.settingsFlow.value = editor.loadEditorEffects()
        state.ready.value = AppHelpers.isEnteredFromDrafts(editor.loadEntryPoint())
    }
}

/**
 * Orders by drawableClassName, then type, then additionalInfo; null strings sort first and full
 * ties keep their order because sortedWith is stable.
 */
private fun List<SerializableTimedEffect>.sortEffects(): List<SerializableTimedEffect> =
    sortedWith(
        compareBy<SerializableTimedEffect>(
            TimedEffectDrawableClassNameProperty,
            TimedEffectTypeProperty,
            TimedEffectAdditionalInfoProperty,
        )
    )

/**
 * Needs other to be at least as long as the receiver, which callers ensure by comparing sizes
 * first; two empty lists return true.
 */
private fun List<Any>.sameAs(
    other: List<SerializableEffect>,
    properties: Collection<KProperty1<*, *>>,
): Boolean {
    forEachIndexed { i, effect ->
        val anotherEffect = other[i]
        properties.forEach { property ->
            if (!property.compareValues(effect, anotherEffect)) return false
        }
        // These subtypes carry an extra value that the reflected properties do not cover
        if (effect is SerializableTextEffect && anotherEffect is SerializableTextEffect) {
            if (effect.appearance != anotherEffect.appearance) return false
        } else if (effect is SerializableLowerThirdEffect && anotherEffect is SerializableLowerThirdEffect &&
            effect.appearance != anotherEffect.appearance
        ) {
            return false
        }
    }
    return true
}

@Suppress("UNCHECKED_CAST")
private fun KProperty1<*, *>.compareValues(
    first: Any,
    second: Any
): Boolean {
    val value1 = (this as KProperty1<Any, Any?>).get(first)
    val value2 = this.get(second)

    if (value1 is Uri && value2 is Uri) {
        return value1.lastPathSegment == value2.lastPathSegment
    }

    return value1 == value2
}
