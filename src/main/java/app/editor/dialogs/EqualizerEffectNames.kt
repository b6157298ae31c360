package app.editor.dialogs

import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.google.android.exoplayer2.ExoPlayer

/*
 * The names that the equalizer dialog's effect handler (MusicEffectHandler) reads its rows, the preview player and
 * the list by: a row's effect is `a` and its checked flag `b`, an effect's filter provider `f`, the player's
 * isPlaying `s()`, and `k0(position)` scrolls the list to the checked row.
 */
internal val CheckableEffect.a: Effect get() = effect
internal val CheckableEffect.b: Boolean get() = checked
internal val Effect.f get() = provider
internal fun ExoPlayer.s(): Boolean = isPlaying
internal fun RecyclerView.k0(position: Int) = smoothScrollToPosition(position)
internal val app.equalizer.EqualizerEffectData.kind get() = status
