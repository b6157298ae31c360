package com.fenriro.sdk.veui.ui.widget.music

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.SingleViewBinding
import com.circliva.circliva.R
import app.gallery3.MediaSource
import app.music.TrackHolder
import app.editor.bridge.EditorDispatcher as RecordingCallback
import recording.VoiceRecordingAnimatorListener
import app.stories.CountdownView
import app.attrs.StyleableIds
import app.ui.AppUi

class VoiceRecordingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var recording: Boolean = false
    private var timerAnimationView: CountdownView? = null

    /**
     * Provides timer animation view.
     */
    var timerAnimationProvider: MediaSource? = null
        set(value) {
            field = value
            timerAnimationView = value?.let {
                // The provider must be a TrackHolder; any other MediaSource fails this cast.
                val holder = it as TrackHolder
                if (holder.state == null) {
                    val theme = AppUi.resolveThemeResource(
                        context,
                        R.attr.musicEditorVoiceRecordingTimerAnimationStyle
                    )
                    // Wrapping the context applies the resolved timer style to the countdown.
                    val countdown = CountdownView(ContextThemeWrapper(context, theme))
                    val size =
                        context.resources.getDimensionPixelSize(R.dimen.voice_record_button_animation_size)
                    countdown.layoutParams = LayoutParams(size, size).apply {
                        gravity = Gravity.CENTER
                    }
                    // Caching the view on the holder lets later assignments of the same holder
                    // reuse one CountdownView instead of building a new one.
                    holder.state = countdown
                    countdown
                } else {
                    holder.state
                }
            }
            (field as TrackHolder?)?.state?.setAnimatorListener(animatorListener)
            // A view has one parent: the same holder's countdown, given again, is taken out before it is added back.
            (timerAnimationView?.parent as ViewGroup?)?.removeView(timerAnimationView)
            timerAnimationView?.let { addView(it) }
        }

    private val animatorListener = VoiceRecordingAnimatorListener(this)

    private val iconViewHolder: SingleViewBinding

    val iconRes: Int

    val pauseIconRes: Int

    val backgroundRes: Int

    val recordingIconRes: Int

    var callback: RecordingCallback? = null

    /** The navigation bar inset last added to the margins, taken back before the next one is added. */
    private var navigationInsets = androidx.core.graphics.Insets.NONE

    /** The music editor's playback position in ms, as its playback position observer hands it to the button. */
    private var position: Long = 0L

    fun setPosition(position: Long) {
        this.position = position
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_recording_button, this)
        // Fails fast with the resource name if the inflated layout lacks the icon.
        val icon = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.voiceRecordingIcon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.voiceRecordingIcon)
            )
        iconViewHolder = SingleViewBinding(icon)

        // Indices must follow the attribute order of StyleableIds.ATTR_IDS_R: 0
        // background, 1 recording icon, 2 icon, 3 pause icon, 4 height, 5 width.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ATTR_IDS_R)
        iconRes =
            a.getResourceId(2, R.drawable.ic_default)
        backgroundRes = a.getResourceId(
            0,
            R.drawable.ic_default
        )
        pauseIconRes = a.getResourceId(
            3,
            R.drawable.ic_player_action_pause
        )
        recordingIconRes = a.getResourceId(
            1,
            R.drawable.ic_default
        )
        val width = a.getDimensionPixelSize(
            5,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val height = a.getDimensionPixelSize(
            4,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // All values are read before recycling, because the TypedArray must not be used
        // afterwards.
        a.recycle()

        setBackgroundResource(backgroundRes)
        icon.setImageResource(iconRes)
        // A tap records, after the countdown when there is one; a tap while recording stops it (CallbackAdapter kind 7).
        val tap = app.audio.encode.CallbackAdapter(this, 7)
        setOnClickListener { tap.invoke(it) }
        // The icon size is read but these params are not applied to the icon.
        ViewGroup.LayoutParams(width, height)

        // Keeps the button clear of the navigation bar; for example, a 48px bottom inset on a 16px
        // margin gives 64px. The layout params must be MarginLayoutParams or the cast fails.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            (view.layoutParams as ViewGroup.MarginLayoutParams).run {
                bottomMargin -= navigationInsets.bottom
                leftMargin -= navigationInsets.left
                rightMargin -= navigationInsets.right
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).run {
                    navigationInsets = this
                    bottomMargin += bottom
                    leftMargin += left
                    rightMargin += right
                }
            }
            // Insets are returned unconsumed so other views still receive them.
            insets
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
