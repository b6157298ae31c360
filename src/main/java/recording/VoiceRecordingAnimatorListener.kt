package recording

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import app.music.TrackHolder
import app.stories.AnimationUpdateListener
import com.circliva.circliva.R
import com.fenriro.sdk.veui.ui.widget.music.VoiceRecordingButton

/**
 * Listens to the voice button's countdown, which its click starts with the button disabled, its
 * icon hidden and the countdown shown (CallbackAdapter kind 7). The end and a cancel (the screen
 * pausing) both give the button back; only the end starts the voice recording, through the
 * button's callback.
 */
class VoiceRecordingAnimatorListener(private val button: VoiceRecordingButton) : AnimationUpdateListener {

    private fun restoreButton() {
        button.isEnabled = true
        button.findViewById<View>(R.id.voiceRecordingIcon)?.visibility = View.VISIBLE
        (button.timerAnimationProvider as TrackHolder?)?.state?.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        restoreButton()
        button.callback?.startVoiceRecording()
    }

    override fun onAnimationCancel(animation: Animator) = restoreButton()

    // The countdown draws its own numbers: its start, ticks and repeats change nothing here.
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationUpdate(animation: ValueAnimator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
