package trimmer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.gallery3.TrackData
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import trim.TrimResult
import video.player.VideoPlayer

/**
 * What the trimmer's controls show of its playback (TrimmerFragment.trimmerState): [Playing] while the player runs,
 * [Paused] otherwise.
 */
sealed class TrimmerPlayback

object Playing : TrimmerPlayback() {
    override fun toString(): String = "Playing"
}

object Paused : TrimmerPlayback() {
    override fun toString(): String = "Paused"
}

/** The trimmer's controls follow its playback: their selection shows as active while the clip plays. */
fun TrimmerView.setState(state: TrimmerPlayback) = setTrimmerState(state is Playing)

/** The trimmer screen's name for a player's running state: an active player plays on, a deactivated one pauses. */
fun VideoPlayer.setActive(active: Boolean) = if (active) play(false) else pause()

/** The trimmer's export is ready: its host takes the clips and their music as it takes trimmed clips. */
fun ActionCallback.onTrimmerDone(ready: ExportReady) = onVideoTrimmingSuccess(ready.clips, ready.music)

/**
 * The session's settings that the screen hands its view model on each view creation: the music picked for the clips
 * (the argument that VideoCreationValueProvider kind 5 reads), which the player is prepared with.
 */
@Suppress("DEPRECATION")
fun VideoTrimmerFragment.obtainSessionParams(): TrackData? = requireArguments().getParcelable("EXTRA_TRACK_DATA")

/**
 * The trim results that the screen shows as dialogs (TrimmerFragment.trimResult): each result reaches the observers
 * that are there when it is set; an observer that the screen adds again once a dialog closes gets only later results,
 * so a closed dialog doesn't open again.
 */
class TrimResultEvents : MediatorLiveData<TrimResult>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in TrimResult>, Observer<TrimResult>>()

    override fun setValue(value: TrimResult) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in TrimResult>) {
        var seen = version
        val wrapper = Observer<TrimResult> {
            if (version > seen) {
                seen = version
                observer.onChanged(it)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in TrimResult>) {
        val wrapper = wrappers.remove(observer)
        wrappers.entries.removeAll { it.value === observer }
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }
}

/** The trimmer's blur as its controls set it: the gradient's centre and its feather, as fractions (0 to 1) of the frame. */
class TrimmerBlurParams(var gradientCenter: Float = 0.5f, var feather: Float = 0f)

/** The gradient's centre (a fraction of the frame) as the trimmer's blur controls set it, held beside the feather. */
fun TrimmerFragment.setGradientCenter(center: Float) {
    blurParams.gradientCenter = center
}

/** The trimmer's blur applied (VideoTrimmerFragment.onBlurApplied): the player takes the held blur's feather. */
fun TrimmerFragment.applyBlur() {
    player?.setFeather(blurParams.feather)
}
