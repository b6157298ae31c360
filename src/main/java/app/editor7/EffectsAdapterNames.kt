package app.editor7

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import effects2.CheckableEffectsBundle

/** The effects list's item comparison (EffectsAdapter): one row per effect uri; a row rebinds when its checked state or effect changes. */
object ApiHolder {
    @JvmField
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as CheckableEffect).effect.effectUri == (newItem as CheckableEffect).effect.effectUri &&
                oldItem.effect.typeId == newItem.effect.typeId

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}

// The shrunk names that the effects list reads its items by.
internal val CheckableEffect.a: Effect get() = effect
internal val CheckableEffect.b: Boolean get() = checked
internal val Effect.b: Int get() = typeId
internal val Effect.e get() = previewUri
internal val Effect.i: Boolean get() = isDownloading
internal val Effect.j_2 get() = iconRes

/** The holder's adapter (EffectViewHolder.owner). */
internal val EffectViewHolder.adapter: EffectsAdapter get() = owner

/** The effects sheet's data: the effects shown (items) and the timeline item they apply to (extras). */
internal val CheckableEffectsBundle.effects: List<*> get() = items
internal val CheckableEffectsBundle.selected get() = extras

/** The sheet's result: onEffectApplied under the name the sheet reports it by. */
internal fun EffectsListener.onEffectResult(apply: Boolean, effect: Effect, item: effects2.TimelineItem?) =
    onEffectApplied(apply, effect, item)

/** Loads [uri] into [view] with the given placeholder and error images, as the effects list's previews are shown. */
internal fun app.effects7.ImageLoading.loadImage(view: android.widget.ImageView, uri: android.net.Uri, placeholder: Int, error: Int) =
    app.effects7.ImageLoading.loadInto(this, view, uri, placeholder, error, null, null, 0x180)

/** A copy of the effects stacks (Effects.copy), as the speed sheet's cancel reads the speed effects from it. */
internal fun effects2.Effects.snapshot(): effects2.Effects = copy()

/** The speed effects of the stacks (speedStack), which the speed sheet's cancel matches its video against. */
internal val effects2.Effects.effects: List<effects2.SpeedTimedEffect> get() = speedStack
