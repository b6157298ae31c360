/*
 * Lets the user move where one music effect starts within its source audio, then keep or discard
 * that change. onResume finds the effect by the uuid argument, sets the player up with the
 * playlist videos and only that effect, stores an AdjustedAudio in the view model and confines
 * playback to the effect's span on the timeline. The range widget then calls back into this
 * fragment: a layout width starts a waveform job, a user drag moves the start, and a position
 * change pauses playback. Discarding removes the effect or restores its old start, and
 * onDestroyView clears the preview and player state.
 */
package app.editor7

import android.content.Context
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.editor7.EditorChangeHandler as AdjustAudioObserver
import app.editor7.EditorClickListener as AdjustAudioClickListener
import app.audio.AudioWaveformJob
import app.files.ListUtils
import dispatchers.AppDispatchers
import editor.attachSurface
import editor.pause
import editor.range
import editor.setRange
import editor.setVideos
import editor.setVolume
import app.log.EffectDescriber
import app.ui.widget.IntCallback
import app.ui.widget.RangeProgressListener
import app.gallery3.DurationFormatter
import viewbinding.viewBinding
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.veui.databinding.FragmentAdjustAudioV2Binding
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.circliva.circliva.R
import java.util.UUID
import kotlinx.coroutines.launch

class AdjustAudioFragment : BaseEditorFragment(R.layout.fragment_adjust_audio_v2),
    RangeProgressListener,
    IntCallback {

    /**
     * Read lazily on first use in onResume; when it is null, the screen logs a warning and leaves.
     */
    private val audioUuid by lazy(LazyThreadSafetyMode.NONE) {
        BaseAudioFragment.extractAudioUuid(requireArguments())
    }

    /**
     * When true, AdjustedAudio keeps the effect's current source start for discardChanges to
     * restore; when false, it keeps null, so discarding removes the effect.
     */
    private val keepSourceStart by lazy(LazyThreadSafetyMode.NONE) {
        BaseAudioFragment.extractKeepSourceStart(requireArguments())
    }

    private val binding by viewBinding(FragmentAdjustAudioV2Binding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The property is set at construction, so it exists by the time onAttach runs; tying it to
        // this fragment removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("VEV2AdjustAudio", "onViewCreated")
        with(binding) {
            (vToolbar.titleView as TextView).text = getString(R.string.adjust_adjust)
            (vToolbar.primaryStartControl as TextView).setOnClickListener(AdjustAudioClickListener(this@AdjustAudioFragment, 0))
            (vToolbar.primaryEndControl as TextView).setOnClickListener(AdjustAudioClickListener(this@AdjustAudioFragment, 1))
        }

        ((this as BaseEditorFragment).binding!!.root as BoardView).visibility = View.GONE
        // These observers use viewLifecycleOwner, so they stop at onDestroyView; waveform is the
        // only feed not wrapped in nonNullValues, so a null waveform also reaches kind 2.
        with(viewModel) {
            com.bumptech.glide.MiscUtils.nonNullValues(adjustedAudio)
                .observe(viewLifecycleOwner, AdjustAudioObserver(this@AdjustAudioFragment, 0))
            com.bumptech.glide.MiscUtils.nonNullValues(audioLoading)
                .observe(viewLifecycleOwner, AdjustAudioObserver(this@AdjustAudioFragment, 1))
            waveform.observe(viewLifecycleOwner, AdjustAudioObserver(this@AdjustAudioFragment, 2))
            com.bumptech.glide.MiscUtils.nonNullValues(playbackPosition)
                .observe(viewLifecycleOwner, AdjustAudioObserver(this@AdjustAudioFragment, 3))
            com.bumptech.glide.MiscUtils.nonNullValues(isPlaying)
                .observe(viewLifecycleOwner, AdjustAudioObserver(this@AdjustAudioFragment, 4))
        }
    }

    /** The screen's own views, as its observers draw the audio's track on them (EditorChangeHandler kinds 0 and 1). */
    val trackBinding: FragmentAdjustAudioV2Binding get() = binding

    override fun getRootLayout(): ConstraintLayout = binding.vAudioRoot

    override fun screenName(): String? = null

    override fun insetViews(): Sequence<View> = sequenceOf(binding.vTimeline)

    /**
     * Called with the range's width through the layout listener set in onResume. The start resets
     * to the effect's source start, or to 0 with no audio, and the waveform job for that width
     * runs on the IO dispatcher in viewModelScope.
     */
    override fun onValueChanged(width: Int) {
        binding.range.setStartMs(viewModel.adjustedAudio.value?.range?.startOnSourceMs ?: 0L)
        val vm = viewModel
        val audio = vm.adjustedAudio.value?.range
        if (audio != null) {
            EffectDescriber.describe(audio)
        }
        if (audio != null) {
            vm.viewModelScope.launch(AppDispatchers.instance.io, block = AudioWaveformJob(audio, width, vm))
        }
    }

    @Suppress("SetTextI18n")
    override fun onRangeChanged(startMs: Long, endMs: Long, fromUser: Boolean) {
        with(binding) {
            val vm = viewModel
            rangeTimestamp.text =
                "/" + DurationFormatter.format(vm.durationFormat, vm.adjustedAudio.value?.range?.sourceDurationMs ?: 0L)
            showAdjustControls(true)

            with(viewModel) {
                val audio = adjustedAudio.value ?: run {
                    Log.w("VEV2PreviewVM", "Cannot adjust audio: no audio")
                    // This leaves only the inner with block, but nothing follows it, so the method
                    // ends here.
                    return@with
                }
                if (fromUser) {
                    val effect = changeAudioStart(audio.range, startMs)
                    playerHelper.setRange(
                        effect.startOnTimelineMs,
                        effect.effectDurationMs + effect.startOnTimelineMs,
                        true,
                    )
                }
            }
        }
    }

    /**
     * Playback is paused before the label shows the new position.
     */
    override fun onPositionChanged(positionMs: Long) {
        viewModel.setPlaying(false)
        binding.cropTimestamp.text = DurationFormatter.format(viewModel.durationFormat, positionMs)
        showAdjustControls(false)
    }

    // While adjusting, the adjust label replaces the position and duration labels
    fun showAdjustControls(adjusting: Boolean) {
        with(binding) {
            adjustTimestamp.visibility = if (adjusting) View.VISIBLE else View.GONE
            cropTimestamp.visibility = if (!adjusting) View.VISIBLE else View.GONE
            rangeTimestamp.visibility = if (!adjusting) View.VISIBLE else View.GONE
        }
    }

    /**
     * Undoes what onResume set up: the preview frame is cleared with rotation 0, a null player
     * range lifts the playback limit, and the frame task and current audio uuid are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("VEV2AdjustAudio", "onDestroyView")
        val vm = viewModel
        with(vm.previewConfig) {
            frame = null
            frameIndex = 0
            rotation = Rotation.ROTATION_0
            frameData.value = null
        }
        val playerHelper = vm.playerHelper
        Log.d("VEV2PlayerStateHelper", "resetRange")
        playerHelper.range = null
        vm.frameProvider.removeTask("VEV2PreviewVM")
        vm.currentAudioUuid = null
    }

    /**
     * With no old start, keepSourceStart was false: the effect is removed and the top undo entry
     * popped. Otherwise the start goes back to oldStartMs. The screen is left in every case, even
     * with no audio.
     */
    fun discardChanges() {
        with(viewModel) {
            val audio = adjustedAudio.value
            if (audio == null) {
                Log.w("VEV2PreviewVM", "Cannot discard adjusted audio changes: no audio")
            } else {
                audio.range.uuid.toString()
                val oldStartMs = audio.oldStartMs
                if (oldStartMs == null) {
                    effectsManager.removeEffect(audio.range)
                    // The pop runs only when the stack is not empty.
                    with(videoBackStack.undoStack) { if (isNotEmpty()) pop() }
                } else {
                    changeAudioStart(audio.range, oldStartMs)
                }
            }
        }
        com.bumptech.glide.MiscUtils.popBackStackSafely(requireActivity())
    }

    /** The toolbar's done (EditorClickListener kind 1): the start already moved with the range's drags, so done keeps it and leaves the screen. */
    fun onDoneClick() = com.bumptech.glide.MiscUtils.popBackStackSafely(requireActivity())

    // Sets the player up for the audio effect being adjusted, or leaves the screen if it is missing
    override fun onResume() {
        super.onResume()
        val vm = viewModel
        val holder = ((this as BaseEditorFragment).binding!!.footerView as SurfaceView).holder
        val keepStart = keepSourceStart
        val uuid = audioUuid
        val videoSource = vm.videoSource
        val videos = vm.videos
        val playerHelper = vm.playerHelper
        // Only the first effect with this uuid counts, and only if it is an EditorMusicEffect; in
        // any other case the method falls through to leave the screen.
        if (uuid != null) {
            val effect = vm.effectsManager.getEffects(true)
                .firstOrNull { it.uuid == uuid } as? EditorMusicEffect
            if (effect != null) {
                playerHelper.listener = app.time.ValueLambda(vm, 16)
                effect.startOnTimelineMs
                effect.effectDurationMs
                EffectDescriber.describe(effect)
                playerHelper.attachSurface(holder, null)
                // The list is refilled from the playlist before the player and videoSource are
                // given it, so both get the same videos.
                ListUtils.replaceAll(videos, vm.mediaSource.playlist)
                playerHelper.setVideos(0, videos)
                playerHelper.setVolume(0.0f)
                playerHelper.setMusicEffects(listOf(effect))
                videoSource.update(videos, true)
                // The total duration is read after update, so it reflects the new list, and it
                // goes both to selectedIndex and into AdjustedAudio.
                val index = videoSource.totalDuration.toLong()
                vm.selectedIndex.postValue(index)
                // setValue stores it at once, while postValue above delivers later; the range
                // listeners set below read this value.
                vm.adjustedAudio.setValue(
                    AdjustedAudio(effect, index, if (keepStart) effect.startOnSourceMs else null)
                )
                vm.playerHelper.setRange(
                    effect.startOnTimelineMs,
                    effect.effectDurationMs + effect.startOnTimelineMs,
                    true,
                )
                // The listeners are set only after adjustedAudio holds a value, and return skips
                // the pop at the end.
                binding.range.setLayoutListener(this)
                binding.range.setTimeChangeListener(this)
                return
            }
            Log.w("VEV2PreviewVM", "Cannot prepare for adjust: no effect")
        } else {
            Log.w("VEV2PreviewVM", "Cannot prepare for adjust: audio uuid is null")
        }
        com.bumptech.glide.MiscUtils.popBackStackSafely(requireActivity())
    }

    private val onBackPressedCallback = androidx.fragment.app.FragmentBackPressedCallback(this, 10)

    /**
     * Pausing in onStop keeps the player from playing while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        viewModel.playerHelper.pause(false, false)
    }

    companion object : EditorFragmentFactory {
        @JvmField val companion = this

        /**
         * The uuid is stored as a ParcelUuid and the flag as a boolean, under the keys that
         * extractAudioUuid and extractKeepSourceStart read.
         */
        fun newInstance(audioUuid: UUID, keepSourceStart: Boolean): AdjustAudioFragment {
            return AdjustAudioFragment().apply {
                arguments = Bundle().also { bundle ->
                    bundle.putParcelable(BaseAudioFragment.PARAM_AUDIO_UUID, ParcelUuid(audioUuid))
                    bundle.putBoolean(BaseAudioFragment.PARAM_KEEP_SOURCE_START, keepSourceStart)
                }
            }
        }
    }

    /** The adjusted music effect, as this screen reads it (its source start, source duration and uuid). */
    private val AdjustedAudio.range: EditorMusicEffect get() = effect

    /** The source start that discarding the adjustment restores; null when discarding removes the effect. */
    private val AdjustedAudio.oldStartMs: Long? get() = restoredStartPositionMs
}
