/*
 * Builds, refreshes and tints the timeline's views for editor effects, one view per TimelineItem,
 * choosing the view by the item's concrete class. createView makes the view, fills it from the
 * item and sets its width from the effect's duration and the timeline scale. update refreshes a
 * view that createView made earlier and expects the view to be of the class createView made for
 * that item. computeSize gives the item's tint with a caller-chosen alpha, and addLinkIcon is the
 * shared step that puts a tinted link icon in front of a TextView's text.
 */
package app.editor7

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.VectorDrawable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.editor9.EffectRenderer
import effects2.TimelineItem
import effects2.VisualTimedEffect
import effects3.AddAudioButtonEffect
import effects3.BlurEffect
import effects3.CaptionsButtonEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.StickerEffect
import effects3.TextEffect
import app.firebase.Assertions.throwIllegalArgumentMessage
import app.util3.AppUtils as DrawableUtils
import app.imaging.BitmapPixels
import app.decoder.EditorUtils.Companion.describeEffect
import app.editor.CaptionsTimelineView
import app.editor.MusicEffectView
import app.editor.SoundWaveView2
import app.ui.AppUi
import app.util3.AppUtils
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlin.math.roundToInt

internal class TimelineViewProvider() : EffectRenderer {

    /**
     * The branches are checked in order with is-tests, so a class matched early wins over a later,
     * more general one; VisualTimedEffect is tested after the concrete effect classes, and
     * anything unmatched gets a bare View.
     */
    override fun createView(context: Context, item: TimelineItem, scale: Double): View {
        Log.d("VEV2TimelineViewProvider", "provideView for effect = " + describeEffect(item))
        var view: View
        if ((item is TextEffect)) {
            val textView = TextView(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                )
            )
            view = textView
            val textEffect: TextEffect = item
            val data = textEffect.appearanceParams
            val font = data.font
            textView.setText(data.text)
            // A text effect with a font gets the link icon; addLinkIcon must run after setText
            // because it rebuilds the text from the view's current contents.
            if (font != null) {
                addLinkIcon(textView)
            }
        } else if ((item is StickerEffect)) {
            // FIT_START keeps the image at the view's start, so a narrow, short effect still shows
            // the image's leading part rather than a centred crop.
            val imageView: ImageView = ImageView(context)
            imageView.setScaleType(ImageView.ScaleType.FIT_START)
            imageView.setContentDescription(item.title)
            imageView.setImageURI(item.uri)
            view = imageView
        } else if ((item is DrawEffect)) {
            val imageView: ImageView = ImageView(context)
            imageView.setScaleType(ImageView.ScaleType.FIT_START)
            imageView.setImageBitmap(item.bitmap)
            view = imageView
        } else if ((item is BlurEffect)) {
            val textView1: TextView = TextView(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                )
            )
            view = textView1
            textView1.setText(item.title)
            textView1.setGravity(
                Gravity.CENTER_VERTICAL
            )
            // Only the two shape values a_2.a and b_2.a are handled; any other ShapeType throws
            // NoWhenBranchMatchedException, so a new shape needs its own branch here.
            val shapeType: ShapeType = item.type
            if (shapeType == a_2.a) {
                AppHelpers.setStartDrawable(
                    textView1,
                    R.drawable.ic_v2_pixelation_circle,
                    32
                )
            } else if (shapeType == b_2.a) {
                AppHelpers.setStartDrawable(
                    textView1,
                    R.drawable.ic_v2_pixelation_square,
                    32
                )
            } else {
                throw NoWhenBranchMatchedException()
            }
        } else if ((item is LowerThirdEffect)) {
            val textView2: TextView = TextView(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                )
            )
            view = textView2
            textView2.setText(item.data.getDisplayText())
            textView2.setGravity(
                Gravity.CENTER_VERTICAL
            )
            AppHelpers.setStartDrawable(
                textView2,
                R.drawable.ic_v2_lower_third_effect_small,
                32
            )
        } else if ((item is EditorMusicEffect)) {
            val soundWaveView2 = SoundWaveView2(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineSoundEffectStyle)
                )
            )
            view = soundWaveView2
            val effect: EditorMusicEffect = item
            val effectIcon: Int
            // Voice effects get the voiceover icon; every other music type gets the add-audio
            // icon.
            if (effect.type == MusicEffectType.VOICE) {
                effectIcon = R.drawable.ic_v2_voiceover_small
            } else {
                effectIcon = R.drawable.ic_v2_add_audio_small
            }
            // The label is assigned twice with the same effectTitle result: once with the icon
            // before invalidate, and again with the wave fields below.
            val title: String = BitmapPixels.effectTitle(effect)
            soundWaveView2.label = title
            soundWaveView2.iconRes = effectIcon
            soundWaveView2.invalidate()
            val waveData = effect.waveData
            val sourceDurationMs = effect.sourceDurationMs
            val effectDurationMs = effect.effectDurationMs
            val startOnSourceMs = effect.startOnSourceMs
            val label: String = BitmapPixels.effectTitle(effect)
            soundWaveView2.waveData = waveData
            soundWaveView2.sourceDurationMs = sourceDurationMs
            soundWaveView2.effectDurationMs = effectDurationMs
            soundWaveView2.startOnSourceMs = startOnSourceMs
            soundWaveView2.label = label
            // Removing the pending redraw before posting it again leaves at most one queued
            // redraw, so repeated field changes are drawn once.
            val redraw = soundWaveView2.redrawRunnable
            soundWaveView2.removeCallbacks(redraw)
            soundWaveView2.post(redraw)
        } else if ((item is AddAudioButtonEffect)) {
            val musicEffectView: MusicEffectView = MusicEffectView(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineAddSoundButton)
                )
            )
            view = musicEffectView
            musicEffectView.setDescriptionText(item.sourceTitle)
        } else if ((item is CaptionsButtonEffect)) {
            val captionsTimelineView: CaptionsTimelineView = CaptionsTimelineView(context)
            view = captionsTimelineView
            captionsTimelineView.setDescription(item.sourceTitle)
            // The fixed id lets other code find the captions button view by id.
            captionsTimelineView.id = R.id.captions_timeline
        } else if ((item is VisualTimedEffect)) {
            // This padding dimension is passed to setStartDrawable as its size argument here, in
            // place of the literal 32 used by the blur and lower-third branches.
            val dimensionPixelSize: Int =
                context.resources.getDimensionPixelSize(R.dimen.timeline_effect_view_padding)
            val textView3: TextView = TextView(
                ContextThemeWrapper(
                    context,
                    AppUi.resolveThemeResource(context, R.attr.timelineTextViewStyle)
                )
            )
            val name: String = item.name
            // The icon is chosen by the drawable's type: 0, 1, 2, 4 and 6 each have their own
            // icon, while 10 and 7 share the text-effect icon. Any other type keeps the styled
            // TextView with no text and no icon.
            val type: Int = (item.effect as EffectDrawable).type
            if (type == 0) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_color_filter_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 1) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_visual_effects_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 10) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_text_effect_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 2) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_sticker_effect_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 4) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_mask_effect_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 6) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_pixelations_effect_small,
                    dimensionPixelSize
                )
                view = textView3
            } else if (type == 7) {
                textView3.setText(name)
                textView3.setGravity(
                    Gravity.CENTER_VERTICAL
                )
                AppHelpers.setStartDrawable(
                    textView3,
                    R.drawable.ic_v2_text_effect_small,
                    dimensionPixelSize
                )
                view = textView3
            } else {
                view = textView3
            }
        } else {
            view = View(context)
        }
        // The width is the effect's duration times the scale, rounded; for example a 2500 ms
        // effect at scale 0.04 gets 100.
        val scaledWidth: Int = (item.effectDurationMs * scale).roundToInt()
        val lp: ViewGroup.LayoutParams = ViewGroup.LayoutParams(scaledWidth, -2)
        view.layoutParams = lp

        return view
    }

    /**
     * Despite its name this returns a colour: the item's base colour with its alpha replaced by
     * overlayColor.
     */
    override fun computeSize(context: Context, item: TimelineItem, overlayColor: Int, alpha: Boolean): Int {
        var itemColor: Int
        // The locked-item check comes first, so a locked item of any class gets the caption colour
        // before its own class is tested.
        if (AppUtils.isEffectLockedItem(item)) {
            itemColor = context.getColor(R.color.timeline_effect_caption_v2)
        } else if ((item is TextEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_text_v2)
        } else if ((item is StickerEffect)) {
            itemColor = context.getColor(R.color.tickle_me_pink)
        } else if ((item is BlurEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_pixelation_v2)
        } else if ((item is DrawEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_draw_v2)
        } else if ((item is LowerThirdEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_lower_third_v2)
        } else if ((item is EditorMusicEffect)) {
            if (item.type == MusicEffectType.VOICE) {
                itemColor = context.getColor(R.color.timeline_effect_voiceover_v2)
            } else {
                itemColor = context.getColor(R.color.timeline_effect_audio_v2)
            }
        } else if ((item is CaptionsButtonEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_caption_v2)
        } else if ((item is AddAudioButtonEffect)) {
            itemColor = context.getColor(R.color.timeline_effect_add_audio_v2)
        } else if ((item is VisualTimedEffect)) {
            // Colours exist for types 0, 1, 4, 6, 11 and 12; types 2, 7 and 10, which createView
            // gives icons, fall to the unknown colour here.
            val type: Int = (item.effect as EffectDrawable).type
            if (type == 1) {
                itemColor = context.getColor(R.color.timeline_effect_visual_v2)
            } else if (type == 0) {
                itemColor = context.getColor(R.color.bg_timeline_color_effect)
            } else if (type == 4) {
                itemColor = context.getColor(R.color.bg_timeline_mask_effect)
            } else if (type == 11) {
                itemColor = context.getColor(R.color.timeline_effect_draw_v2)
            } else if (type == 12) {
                itemColor = context.getColor(R.color.timeline_effect_lower_third_v2)
            } else if (type == 6) {
                itemColor = context.getColor(R.color.timeline_effect_pixelation_v2)
            } else {
                itemColor = context.getColor(R.color.timeline_effect_unknown_v2)
            }
        } else {
            itemColor = context.getColor(R.color.timeline_effect_unknown_v2)
        }
        // The alpha comes from overlayColor and the red, green and blue from the item colour; for
        // example overlayColor 128 with item colour 0xFF112233 gives 0x80112233. overlayColor is
        // used as a 0 to 255 alpha value.
        return android.graphics.Color.argb(
            overlayColor,
            android.graphics.Color.red(itemColor),
            android.graphics.Color.green(itemColor),
            android.graphics.Color.blue(itemColor)
        )
    }

    /**
     * float64 is the current timeline scale. Only the view's content is refreshed here: its layout
     * width is not recomputed.
     */
    override fun update(
        view: View,
        item: TimelineItem,
        item_old: TimelineItem?,
        float64: Double
    ) {
        Log.d(
            "VEV2TimelineViewProvider",
            "updateView previous = " + describeEffect(item_old) + ", new = " + describeEffect(item)
        )
        // Text, lower-third and music effects compare against the previous item and skip work when
        // nothing they show has changed; draw and sticker effects are always reset.
        if ((item is TextEffect)) {
            if ((view !is TextView)) {
                // When a requirement fails, the return stops the branch, so the view is left as it
                // was.
                throwIllegalArgumentMessage("Failed requirement.")
                return
            }
            if ((item_old !is TextEffect)) {
                throwIllegalArgumentMessage("Failed requirement.")
                return
            }
            val data = item.appearanceParams
            // The text is reset when either the text or the duration differs; setText clears any
            // earlier icon span, and addLinkIcon then adds it back if the font is set.
            if (data.text != item_old.appearanceParams.text
                || item.effectDurationMs != item_old.effectDurationMs
            ) {
                val textView: TextView = view
                textView.setText(data.text)
                if (data.font != null) {
                    addLinkIcon(textView)
                }
            }
        } else if ((item is LowerThirdEffect)) {
            if ((view !is TextView)) {
                throwIllegalArgumentMessage("Failed requirement.")
                return
            }
            // A lower-third whose previous item was a different class is neither refreshed nor
            // reported as a failure; only a changed data value from a previous lower-third resets
            // the text.
            if ((item_old is LowerThirdEffect)
                && item.data != item_old.data
            ) {
                view.setText(
                    item.data.getDisplayText()
                )
            }
        } else if ((item is DrawEffect)) {
            // Here the failed requirement has no return after it, and nothing further runs in this
            // branch either way.
            if ((view is ImageView)) {
                view.setImageBitmap(item.bitmap)
            } else {
                throwIllegalArgumentMessage("Failed requirement.")
            }
        } else if ((item is StickerEffect)) {
            if ((view is ImageView)) {
                view.setImageURI(item.uri)
            } else {
                throwIllegalArgumentMessage("Failed requirement.")
            }
        } else if ((item is EditorMusicEffect)) {
            if ((view !is SoundWaveView2)) {
                throwIllegalArgumentMessage("Failed requirement.")
                return
            }
            if ((item_old !is EditorMusicEffect)) {
                throwIllegalArgumentMessage("Failed requirement.")
                return
            }
            val effect: EditorMusicEffect = item
            // Only a change in wave data, duration or title triggers the refresh; a change in
            // sourceDurationMs or startOnSourceMs alone leaves the view as it was.
            if (effect.waveData != item_old.waveData
                || effect.effectDurationMs != item_old.effectDurationMs
                || BitmapPixels.effectTitle(effect) != BitmapPixels.effectTitle(item_old)
            ) {
                val soundWaveView2: SoundWaveView2 = view
                // blockDurationMs is the block width divided by the scale; for example a 20-unit
                // block at scale 0.04 gives 500.
                soundWaveView2.blockDurationMs = soundWaveView2.blockWidth / float64.toFloat()
                val waveData = effect.waveData
                val sourceDurationMs = effect.sourceDurationMs
                val effectDurationMs = effect.effectDurationMs
                val startOnSourceMs = effect.startOnSourceMs
                val label: String = BitmapPixels.effectTitle(effect)
                soundWaveView2.waveData = waveData
                soundWaveView2.sourceDurationMs = sourceDurationMs
                soundWaveView2.effectDurationMs = effectDurationMs
                soundWaveView2.startOnSourceMs = startOnSourceMs
                soundWaveView2.label = label
                val redraw = soundWaveView2.redrawRunnable
                soundWaveView2.removeCallbacks(redraw)
                soundWaveView2.post(redraw)
            }
        }
    }

    /**
     * The target view is not read; every view gets the same selectable effect background resource
     * id.
     */
    override fun measureView(target: View): Int {
        return R.drawable.bg_selectable_videoediting_effect
    }

    companion object {
        /**
         * The icon span needs two things in order: the tint is read from the timeline text style
         * before the drawable is coloured, and the view's existing text is read before it is
         * replaced.
         */
        fun addLinkIcon(view: TextView) {
            val typed: TypedArray = view.context.obtainStyledAttributes(
                AppUi.resolveThemeResource(view.context, R.attr.timelineTextViewStyle),
                intArrayOf(16842904)
            )
            // If the style gives no value for the attribute, the default -1 is used as the tint.
            val textColor: Int = typed.getInt(0, -1)
            typed.recycle()
            val drawable = view.context.getDrawable(R.drawable.ic_link_small)
            var icon: VectorDrawable? = null
            // Only a VectorDrawable is tinted and kept as the icon.
            if ((drawable is VectorDrawable)) {
                DrawableUtils.setDrawableColor(drawable, textColor)
                icon = drawable
            }
            // Two spaces are put before the text; the span below replaces the first with the icon,
            // so the second stays as a gap between the icon and the text.
            val out: SpannableStringBuilder =
                SpannableStringBuilder("  " + view.getText())
            if (icon != null) {
                // Bounds at the intrinsic size are set because an ImageSpan draws its drawable
                // within the drawable's bounds.
                icon.setBounds(
                    0,
                    0,
                    icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight()
                )
            }
            // The span covers only the first character, the first of the two added spaces.
            out.setSpan(
                ImageSpan(icon!!, 1),
                0,
                1,
                17
            )
            view.setText(out)
        }
    }
}
