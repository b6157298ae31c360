/*
 * Serves as one callback object for the equalizer effects dialog. It chooses its behaviour from
 * the switchCase fixed at construction and casts the single argument to the type that case
 * expects. Case 0 toggles a voice effect on the selected clip and restarts the background job that
 * applies it. Case 1 loads a music effect into the waveform preview player, and case 2 shows the
 * list of voice effect states and scrolls to the selected one. Any other value dismisses the
 * dialog.
 */
package app.editor.dialogs

import android.util.Range
import android.view.View

import androidx.lifecycle.viewModelScope

import audio.VoiceEffectHolder
import audioeffects.AudioEffectState
import audioeffects.NoVoiceEffect

import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

import dispatchers.AppDispatchers

import kotlinx.coroutines.launch

import tools.EditorTool

/**
 * Both constructors store the same two values and differ only in argument order, so switchCase
 * must match the argument type the caller later passes to invoke.
 */
class MusicEffectHandler(
    private val switchCase: Int,
    private val fragment: EqualizerEffectsDialog
) : (Any?) -> Unit {
    /** The form the dialog and its adapter create: the dialog first, then the kind. */
    constructor(fragment: EqualizerEffectsDialog, switchCase: Int) : this(switchCase, fragment)

    override fun invoke(p0: Any?) {
        when (switchCase) {
            0 -> {
                // Throws ClassCastException if the callback is given anything other than an
                // AudioEffectState.
                val it = p0 as AudioEffectState

                with(fragment) {
                    val currentAudioEffectState = it.effect
                    val selectedEffect = viewModel.getSelectedClip()

                    // Without a selected clip the tap changes nothing: no holder state, tool event
                    // or job.
                    if (selectedEffect != null) {
                        // A selected state is switched off, any other one provides its voice effect
                        val voiceEffect = if (currentAudioEffectState.checked) {
                            null
                        } else {
                            // A provider result that is not an EqualizerFilter becomes null, the same as the
                            // switched-off case.
                            currentAudioEffectState.effect.provider?.provide() as? EqualizerFilter
                        }

                        with(viewModel) {
                            // The holder's new state is published before the apply job is
                            // launched, so it reflects the choice while applying is still running.
                            val holder = voiceEffectHolder
                            val audioEffect = holder.createEffect(voiceEffect)
                            holder.stateData.value = VoiceEffectHolder.withEffect(holder.state, null, audioEffect)
                            onToolUsed("editor", EditorTool.VOICE_CHANGER, null)
                            // Cancelling the previous job first keeps an older apply from
                            // finishing after this newer one, as far as that job can be cancelled.
                            voiceEffectJob?.cancel(null)
                            voiceEffectJob = viewModelScope.launch(AppDispatchers.instance.work) {
                                applyVoiceEffect(selectedEffect, voiceEffect)
                            }
                        }
                    }
                }
            }

            1 -> {
                val musicEffect = p0 as EditorMusicEffect?

                with(fragment) {
                    // A null effect returns from invoke at once, leaving the title and player as
                    // they were.
                    if (musicEffect == null) {
                        return
                    }
                    binding.waveTitle.text = musicEffect.sourceTitle
                    viewModel.waveformAudioPlayer.run {
                        // Playback is halted before the new source is prepared, but only when a
                        // player exists and is playing.
                        if (player?.isPlaying == true) {
                            pause()
                            stop()
                        }

                        prepareSource(requireContext().applicationContext, musicEffect)
                        // The region is given in percent of the source length: a start of 2000 ms,
                        // a normal-speed duration of 3000 ms and a source of 10000 ms give
                        // Range(20f, 50f).
                        setPlayRegion(
                            Range(
                                musicEffect.startOnSourceMs.toFloat() / musicEffect.sourceDurationMs * 100f,
                                (musicEffect.startOnSourceMs + musicEffect.normalSpeedEffectDurationMs).toFloat() / musicEffect.sourceDurationMs * 100f
                            )
                        )
                        fadeEffect = musicEffect.fadeEffect
                        updatePlayButtons()
                    }
                }
            }

            2 -> {
                val effects = p0 as List<AudioEffectState>

                with(fragment) {
                    val audioEffectStates = effects

                    // The row is hidden for an empty list, though the list is still submitted and
                    // the scroll still runs with index 0.
                    binding.audioStateGroup.visibility =
                        if (audioEffectStates.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    audioEffectsAdapter.submitList(audioEffectStates)

                    // Finds the first state whose effect.checked is set or whose status is NoVoiceEffect.
                    val selectedPosition =
                        kotlin.run {
                            kotlin.run {
                                var firstOrNull: AudioEffectState?
                                val elementIterator = audioEffectStates.iterator()
                                while (elementIterator.hasNext()) {
                                    val element = elementIterator.next()
                                    if (element.effect.checked || element.status == NoVoiceEffect) {
                                        firstOrNull = element

                                        return@run firstOrNull
                                    }
                                }
                                return@run null
                            }
                        }

                    // When no state is checked or NoVoiceEffect, the list scrolls to its first
                    // item.
                    val indexOfSelected = if (selectedPosition != null) {
                        audioEffectStates.indexOf(selectedPosition)
                    } else {
                        0
                    }

                    binding.audioStateGroup.smoothScrollToPosition(indexOfSelected)
                }
            }

            // Case 3 and every other value close the dialog; the argument must still be a View or
            // the cast throws.
            3 -> {
                val it = p0 as View

                with(fragment) {
                    dismiss()
                }
            }

            else -> {
                val it = p0 as View

                with(fragment) {
                    dismiss()
                }
            }
        }
    }
}
