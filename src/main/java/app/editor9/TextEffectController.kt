/*
 * Turns recognised captions into caption TextEffects and restyles them. The text is drawn to a
 * bitmap by the plain label renderer or, when a style id is set, by the style renderer, and the
 * effect's coordinates take that bitmap's size. Restyled effects reach the EditorEffectsManager
 * through updateCaptions. dispatchEffects and deleteAll change the manager's current caption
 * effects and record undo/redo pairs in the UndoRedoManager, so the manager's caption list is the
 * state every method works on.
 */
package app.editor9

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.ParcelUuid
import android.text.TextPaint
import android.util.Size
import app.decoder.EditorUtils
import app.editor4.EditorConfig
import app.editor7.EditorSettingsSupplier
import app.coordinates.createEffectCoordinates
import app.speech.Caption
import app.stories.TextAlignment
import app.text.ContentResolverProvider
import app.textlabel.TextLabelRenderer
import app.util3.AppUtils
import captions.CaptionsStyle
import effects3.TextEffect
import font.TextMireFen

/**
 * Creates text effects and re-renders them when their style changes.
 */
class TextEffectController(
  private val store: UndoRedoManager,
  @JvmField val viewModel: EditorEffectsManager,
  private val context: Context,
  private val assetRepository: StickerPositionPair,
  private val renderer: ContentResolverProvider,
  private val settings: EditorConfig,
) {
  @JvmField var onUpdated: EditorSettingsSupplier? = null

  @JvmField var onChanged: EditorSettingsSupplier? = null

  /**
   * Draws the lines into a label bitmap with an anti-aliased 80px text paint in the named font and
   * a matching background paint; both colours are resource ids resolved through the context.
   */
  private fun createTextBitmap(
    text: ArrayList<String>,
    alignment: TextAlignment,
    typefaceName: String,
    fillBackground: Boolean,
    textColor: Int,
    textBackgroundColor: Int,
  ): Bitmap {
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    textPaint.textSize = 80f
    textPaint.color = context.getColor(textColor)
    // first throws NoSuchElementException when no font in the list has this name.
    assetRepository.sizeProvider.getFonts().first { it.name == typefaceName }
      .let { textPaint.typeface = it.typeface }
    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    bgPaint.color = context.getColor(textBackgroundColor)
    return TextLabelRenderer.renderLabel(
      context, text, null, textPaint, bgPaint,
      fillBackground, alignment.gravity,
      15f,
      15f,
    )
  }

  /**
   * Builds a caption effect from a Caption with the default colours, the default alignment and the
   * first font. It is placed at relative height 0.83 of the video in landscape and 0.5 otherwise,
   * and it lasts endMs - startMs, so 1200 to 3700 gives 2500 ms.
   */
  fun createEffectItem(label: Caption, videoSize: Size, timelineIndex: Int, landscapeOrientation: Boolean): TextEffect {
    val withBackground = settings.isTextBackgroundColorAppliedByDefault
    val (textColorRes, backgroundColorRes) = assetRepository.pairPosition(
      assetRepository.offsetProvider.defaultColor, withBackground,
    )
    val defaultAlignment = TextAlignment.defaultAlignment
    val defaultText = EditorUtils.wrapTextToLines(label.text)
    val fonts = assetRepository.sizeProvider.getFonts()
    // first throws on an empty font list; the bitmap below is drawn with this same first font, so
    // the stored name matches what is shown.
    val defaultTypefaceName = fonts.first().name
    // The 80f text size stored here is the same size createTextBitmap draws with.
    val appearanceParams = TextMireFen(
      label.text,
      null,
      defaultAlignment.code,
      80f,
      AppUtils.lengthsOf(defaultText),
      textColorRes,
      backgroundColorRes,
      0,
      withBackground,
      defaultTypefaceName,
      true,
      0L,
    )
    val bitmap = createTextBitmap(
      text = defaultText, alignment = defaultAlignment,
      typefaceName = fonts.first().name,
      fillBackground = withBackground, textColor = textColorRes, textBackgroundColor = backgroundColorRes,
    )
    val coordinatesParams = createEffectCoordinates(
      width = bitmap.width.toFloat(),
      height = bitmap.height.toFloat(),
      availableSize = videoSize,
      scale = 1f,
      relativeY = if (landscapeOrientation) 0.83f else 0.5f,
    )
    return TextEffect(
      coordinatesParams = coordinatesParams,
      appearanceParams = appearanceParams,
      bitmap = bitmap,
      uuid = ParcelUuid(label.uuid),
      timelineIndex = timelineIndex,
      startOnTimelineMs = label.startMs,
      effectDurationMs = label.endMs - label.startMs,
      isCaption = true,
    )
  }

  /** The undo history that this controller records its caption steps in (the captions sheet's applied changes go there too). */
  val history: UndoRedoManager get() = store

  /**
   * The captions editor's names (CaptionsDialogClickListener): the captions of the effects manager this controller edits,
   * and updateItem. An edited caption is stored as a restyled one is (updateItems: updateCaptions writes the session).
   */
  val editor: CaptionsEditor get() = CaptionsEditor(viewModel)

  class CaptionsEditor(private val manager: EditorEffectsManager) {
    fun textEffects(): List<TextEffect> = manager.textEffects()
    fun removeEffect(effect: TextEffect) = manager.removeEffect(effect)
    fun updateEffect(effect: TextEffect, removeMissing: Boolean) = manager.updateCaptions(listOf(effect), removeMissing)
  }

  fun applyStyle(effect: TextEffect, style: CaptionsStyle): TextEffect = updateItem(effect, style)

  /**
   * Returns a restyled copy of effect. With a non-zero textStyleId, the style's render settings
   * draw the text at the old bitmap's height and width; otherwise a plain label is drawn from the
   * rewrapped text. The appearance params then record the new alignment, colours, font and style
   * id.
   */
  fun updateItem(effect: TextEffect, range: CaptionsStyle): TextEffect {
    val withBackground = range.isTextFillBackground
    val typefaceName = range.typefaceName
    val assetRepository2 = range.selectedColorRes
    val newStyle = assetRepository
    // The colour pair is derived from the style's selected colour and fill flag, and it is stored
    // in the params whichever branch draws the bitmap.
    val (textColorRes, backgroundColorRes) = newStyle.pairPosition(assetRepository2, withBackground)
    val lib = newStyle.sizeProvider
    val vararg = effect.appearanceParams
    val bitmap: Bitmap = if (range.textStyleId != 0L) newStyle.let { repo ->
      val fontEntry = lib.getFonts().first { it.name == typefaceName }
      val text = effect.appearanceParams.text
      val alignment = range.alignment
      val bitmap = effect.bitmap
      val height = bitmap.height
      val width = bitmap.width
      // An id absent from stylesById leaves settings null, and the !! below then throws.
      val colors = repo.stickerSource.stylesById[range.textStyleId]
      val settings = colors?.textRenderSettings
      val typeface = fontEntry.loadBuffer(context)
      renderer.renderBitmap(text, alignment, typeface, settings!!, height, width)
    } else {
      createTextBitmap(
        text = EditorUtils.wrapTextToLines(vararg.text), alignment = range.alignment,
        typefaceName = range.typefaceName,
        fillBackground = range.isTextFillBackground,
        textColor = textColorRes,
        textBackgroundColor = backgroundColorRes,
      )
    }
    val cd = effect.coordinatesParams
    val os = vararg.copy(
      alignmentId = range.alignment.code,
      textColor = textColorRes,
      backgroundColor = backgroundColorRes,
      fontIndex = lib.getFonts().indexOfFirst { it.name == typefaceName },
      fillBackground = range.isTextFillBackground,
      fontName = range.typefaceName,
      textStyleId = range.textStyleId,
    )
    // x and y stay as they were; only width and height follow the new bitmap, so a longer text
    // grows from the same origin.
    val cb = cd.copy(
      width = bitmap.width.toFloat(),
      height = bitmap.height.toFloat(),
    )
    return effect.copy(coordinatesParams = cb, appearanceParams = os, bitmap = bitmap)
  }

  /**
   * Re-renders the given effects with the given style and applies them.
   */
  fun updateItems(captionSelection: ArrayList<TextEffect>, current: CaptionsStyle) {
    // Every selected effect gets the same style. removeMissing is false here, whereas the undoable
    // steps below pass true.
    val updated = captionSelection.map { updateItem(it, current) }
    viewModel.updateCaptions(updated, false)
  }

  /**
   * Either applies the current caption effects as an undoable step or removes them.
   */
  fun dispatchEffects(currentSelected: Boolean) {
    // Read once: this list is what the recorded step re-applies on redo.
    val captionEffects = viewModel.captionEffects
    if (currentSelected) {
      val apply: (Snapshot) -> Unit = {
        viewModel.updateCaptions(
          captions = it.redoCaptionEffects.orEmpty(),
          removeMissing = true,
        )
      }
      val current = Snapshot(redoCaptionEffects = captionEffects)
      // The undo action reads viewModel.captionEffects when it runs, so it removes the captions
      // present at that moment, not just those in the snapshot.
      val pair = UndoRedoPair(current, {
        viewModel.removeEffects(viewModel.captionEffects)
      }, apply)
      // The step is applied before it is pushed, so the history holds it in its done state.
      apply(current)
      pair.toString()
      store.pushState(pair)
      store.logStacks()
      return
    }
    // Disabling removes the current captions without recording an undo step.
    viewModel.removeEffects(captionEffects)
  }

  /**
   * The captions sheet's and the captions restart's name: enabled applies the caption effects as an
   * undoable step, disabled removes them (dispatchEffects).
   */
  fun setEnabled(enabled: Boolean) = dispatchEffects(enabled)

  /**
   * The captions sheet's delete of all captions (EditorViewModel.deleteAllCaptions): the caption effects leave the
   * timeline; when undoable, a step is recorded whose undo puts the removed ones back and whose redo removes the
   * captions again, the other way round from the step that dispatchEffects records for applied captions.
   */
  fun deleteAll(undoable: Boolean) {
    val captionEffects = viewModel.captionEffects
    // Captions are removed even when undoable is false; the flag only decides whether a step is
    // recorded.
    viewModel.removeEffects(captionEffects)
    if (!undoable) return
    val restore: (Snapshot) -> Unit = {
      viewModel.updateCaptions(
        captions = it.undoCaptionEffects.orEmpty(),
        removeMissing = true,
      )
    }
    // The snapshot keeps the removed list under undoCaptionEffects, which the restore action reads
    // back.
    val pair = UndoRedoPair(Snapshot(undoCaptionEffects = captionEffects), restore, {
      viewModel.removeEffects(viewModel.captionEffects)
    })
    store.pushState(pair)
    store.logStacks()
  }
}
