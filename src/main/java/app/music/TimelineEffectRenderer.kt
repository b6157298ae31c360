/*
 * Builds, colours and refreshes the timeline views for effects, and the constructor's kind picks
 * between two families: kind 0 draws music effects as sound wave views, and any other kind draws
 * object effects such as text, stickers and blur. createView makes a view and scales it by pixels
 * per millisecond. update later refreshes that view when the wave data, duration or text has
 * changed. computeSize gives the block's colour with the caller's alpha, and measureView gives the
 * background drawable for the kind. The shared applyLinkIcon helper puts a tinted link icon before
 * a text view's text, both when the view is made and when it is updated.
 */
package app.music

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.VectorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.editor9.EffectRenderer
import effects2.TimelineItem
import effects3.BlurEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import app.util3.AppUtils
import app.musicui.descriptionText
import app.ui.AppUi
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView
import com.circliva.circliva.R
import java.util.Objects
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.math.roundToInt

class TimelineEffectRenderer(val kind: Int) : EffectRenderer {
    override fun createView(context: Context, effect: TimelineItem, pixelsPerMillis: Double): View {
        return when (kind) {
            0 -> {
                // require throws IllegalArgumentException unless the item is a music effect, so a
                // kind 0 renderer must only be given music effects.
                require(effect is EditorMusicEffect)
                SoundWaveView(
                    ContextThemeWrapper(
                        context,
                        AppUi.resolveThemeResource(context, R.attr.musicEditorTimelineSoundWaveStyle)
                    )
                ).apply {
                    setDescriptionText(effect.descriptionText())
                    // Milliseconds that one wave block spans: the block width divided by pixels
                    // per millisecond, so a 40 px block at 0.1 px/ms covers 400 ms.
                    setBlockDurationMs(getBlockWidth() / pixelsPerMillis.toFloat())
                    this.waveformSource = effect.waveData
                    this.bufferedMs = effect.sourceDurationMs
                    this.durationMs = effect.effectDurationMs
                    this.positionMs = effect.startOnSourceMs
                    // Schedule a redraw with the new wave data
                    val redrawTask = this.redrawTask
                    // Removing any pending redraw before posting keeps at most one redraw queued
                    // on the view.
                    removeCallbacks(redrawTask)
                    post(redrawTask)
                }
            }

            else -> {
                // Only object effects are accepted here; any other item throws
                // IllegalArgumentException with the same message that require would give.
                when (effect) {
                    is ObjectEffect -> when (effect) {
                        is TextEffect -> TextView(
                            ContextThemeWrapper(
                                context,
                                AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                            )
                        ).apply {
                            val link = effect.appearanceParams.link
                            text = effect.appearanceParams.text
                            if (link != null) {
                                // The icon is added after the text is set, because the helper
                                // prefixes the view's current text.
                                applyLinkIcon(this)
                            }
                        }
                        is StickerEffect -> ImageView(context).apply {
                            scaleType = ImageView.ScaleType.FIT_START
                            contentDescription = effect.title
                            setImageURI(effect.uri)
                        }
                        is BlurEffect -> TextView(
                            ContextThemeWrapper(
                                context,
                                AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                            )
                        ).apply {
                            text = effect.title
                        }
                        else -> View(context)
                    }.apply {
                        // The width follows the effect's length on the timeline (0.1 px/ms × 2500
                        // ms gives 250 px), and the height wraps the content; this applies to
                        // every object view, including the plain View fallback.
                        layoutParams = ViewGroup.LayoutParams(
                            (pixelsPerMillis * effect.effectDurationMs).roundToInt(),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    else -> throw IllegalArgumentException("Failed requirement.")
                }
            }
        }
    }

    /**
     * Returns a drawable resource id rather than a measured size: the unselected video background
     * for kind 0, and the selectable object background for any other kind.
     */
    override fun measureView(view: View): Int {
        return when (kind) {
            0 -> R.drawable.bg_unselected_video_timeline
            else -> R.drawable.bg_selectable_object_effect
        }
    }

    override fun computeSize(
        context: Context,
        effect: TimelineItem,
        defaultAlpha: Int,
        isSelected: Boolean,
    ): Int {
        // Selected effects take the _v2 colours and unselected ones take the plain effect colours;
        // an item of no known type takes the unknown colour either way.
        val color = when (kind) {
            0 -> {
                when (effect) {
                    is EditorMusicEffect -> when (effect.type) {
                        MusicEffectType.VOICE -> context.getColor(if (isSelected) R.color.timeline_effect_voiceover_v2 else R.color.effectVoice)
                        else -> context.getColor(if (isSelected) R.color.timeline_effect_audio_v2 else R.color.effectAudio)
                    }
                    else -> context.getColor(R.color.timeline_effect_unknown_v2)
                }
            }
            else -> {
                // A caption text effect yields its colour here and every other case yields null,
                // which falls through the elvis to the per-type colours, so captions take
                // precedence over the generic text colour.
                when (effect) {
                    is TextEffect -> if (effect.appearanceParams.isCaption) {
                        context.getColor(if (isSelected) R.color.timeline_effect_caption_v2 else R.color.effectCaption)
                    } else null
                    else -> null
                } ?: when (effect) {
                    is TextEffect -> context.getColor(if (isSelected) R.color.timeline_effect_text_v2 else R.color.effectText)
                    is DrawEffect -> context.getColor(if (isSelected) R.color.timeline_effect_draw_v2 else R.color.effectText)
                    is LowerThirdEffect -> context.getColor(if (isSelected) R.color.timeline_effect_lower_third_v2 else R.color.effectText)
                    is StickerEffect -> context.getColor(if (isSelected) R.color.timeline_effect_stickers_v2 else R.color.effectStickers)
                    is BlurEffect -> context.getColor(if (isSelected) R.color.timeline_effect_pixelation_v2 else R.color.effectPixelation)
                    else -> context.getColor(R.color.timeline_effect_unknown_v2)
                }
            }
        }
        // Keeps the colour's red, green and blue and replaces its alpha, so 0xFF3366CC with
        // defaultAlpha 128 becomes 0x803366CC.
        return Color.argb(defaultAlpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    override fun update(
        view: View,
        oldEffect: TimelineItem,
        newEffect: TimelineItem?,
        pixelsPerMillis: Double,
    ) {
        when (kind) {
            0 -> {
                // The view and both effects must belong to the music kind or require throws; a
                // null newEffect also fails this check.
                require(view is SoundWaveView)
                require(oldEffect is EditorMusicEffect && newEffect is EditorMusicEffect)
                // Only a change in wave data or duration reschedules the redraw; any other
                // difference leaves the view as it is.
                if (oldEffect.waveData != newEffect.waveData ||
                    oldEffect.effectDurationMs != newEffect.effectDurationMs
                ) {
                    view.setBlockDurationMs(view.getBlockWidth() / pixelsPerMillis.toFloat())
                    view.waveformSource = oldEffect.waveData
                    view.bufferedMs = oldEffect.sourceDurationMs
                    view.durationMs = oldEffect.effectDurationMs
                    view.positionMs = oldEffect.startOnSourceMs
                    val redrawTask = view.redrawTask
                    view.removeCallbacks(redrawTask)
                    view.post(redrawTask)
                }
            }
            else -> {
                // Object effects other than text are not refreshed here; for a text effect, the
                // view must be a TextView and the new effect must be a non-null text effect.
                if (oldEffect is TextEffect) {
                    require(view is TextView)
                    require(newEffect is TextEffect)
                    if (oldEffect.appearanceParams.text != newEffect.appearanceParams.text ||
                        oldEffect.effectDurationMs != newEffect.effectDurationMs
                    ) {
                        view.text = oldEffect.appearanceParams.text

                        if (oldEffect.appearanceParams.link != null) {
                            applyLinkIcon(view)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun applyLinkIcon(textView: TextView) {
            // Reads textColor from the timeline text style, falling back to white, and recycles
            // the TypedArray straight after reading it.
            val typedArray = textView.context
                .obtainStyledAttributes(
                    AppUi.resolveThemeResource(textView.context, R.attr.timelineTextViewStyle),
                    intArrayOf(android.R.attr.textColor)
                )
            val textColor = typedArray.getInt(0, Color.WHITE)
            typedArray.recycle()
            val mediaPermissions = (textView.context.getDrawable(R.drawable.ic_link_small)
                    as? VectorDrawable)?.also { drawable ->
                AppUtils.setDrawableColor(drawable, textColor) // use current text color
            }
            // Two leading spaces: the span covers only the first one, so the icon replaces it and
            // the second space separates the icon from the text.
            val s = SpannableStringBuilder("  ${textView.text}")
            mediaPermissions?.apply {
                // ImageSpan draws the drawable within its bounds, so the bounds are set to its
                // intrinsic size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            // requireNonNull makes a missing or non-vector link drawable throw here, rather than
            // pass null to the span.
            val imageSpan = ImageSpan(Objects.requireNonNull(mediaPermissions), ImageSpan.ALIGN_BASELINE)
            s.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = s
        }
    }
}
