package app.captions2

import app.captions4.CaptionsProcessor
import app.decoder.EditorUtils
import app.util3.AppUtils
import captions.CaptionsStyle
import effects3.TextEffect
import font.TextMireFen
import app.gallery3.CheckableData

// The captions editing sheet's names (CaptionsClickListener2: its close and save buttons), as the parent-scoped
// CaptionsProcessor holds their roles; its repeat app.editor7.CaptionsDialogClickListener does the same steps on
// CaptionsViewModel (pause, the text effects, defaultTextStyle, applyStyle, setCaptions).

/** Editing stops with the captions' playback paused (the repeat's pause() in the same place). */
fun CaptionsProcessor.stopEditing() = setPlaying(false)

/** The edited timeline's effects, captions among them. */
val CaptionsProcessor.effects get() = effectsData

/** The style a caption takes when none is set: the processor's default caption style. */
fun CaptionsProcessor.defaultCaptionStyle(): CaptionsStyle = buildState()

/** The caption's effect drawn again in [style], as a style change re-renders it. */
fun CaptionsProcessor.withCaptionStyle(effect: TextEffect, style: CaptionsStyle): TextEffect = renderEffect(effect, style)

/** The caption items with their edited texts, published as the processor's checkable captions. */
fun CaptionsProcessor.setCaptions(captions: List<CheckableData<*>>) = notifyCheckableCaptions(captions)

/** A text effect's appearance (its text, line lengths and style), and a copy with new ones. */
val TextEffect.params get() = appearanceParams
fun TextEffect.copy(params: TextMireFen) = copy(appearanceParams = params)

/** The appearance with a new text and the lengths of its lines. */
fun TextMireFen.copy(text: String, lines: IntArray) = copy(text = text, lineLengths = lines)

/** A caption's text in the lines it is drawn in (the caption re-render's wrap, CaptionsProcessor.renderEffect). */
fun AppUtils.Companion.splitLines(text: String): List<String> = EditorUtils.wrapTextToLines(text)

/** The lengths of those lines, as a text effect's appearance holds them. */
fun EditorUtils.Companion.toLineList(lines: List<String>): IntArray = AppUtils.lengthsOf(lines)
