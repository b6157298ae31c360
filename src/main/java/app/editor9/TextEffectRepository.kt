/*
 * Keeps the text editor's choices (sizes, font entries in colors, style categories and presets) as
 * LiveData lists of CheckableData and turns them into a published TextStyle. It also renders
 * edited or template text into TextEffect bitmaps with coordinates. The usual order is:
 * initRenderer sets up the offscreen EGL context and the preset list, then loadItems fills sizes
 * and colors, checks the first of each and posts a style. createEffect, updateEffect and
 * createFromTemplate then read style.value and draw through TextLabelRenderer, and buildLayer
 * turns a finished effect into a VisualTimedEffect and stores its bitmap through saveBitmap. The
 * style is sent with postValue, so style.value changes only once the main thread handles the post,
 * and the scale field is shared between renderText and createEffect.
 */
package app.editor9

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.os.ParcelUuid
import android.text.TextPaint
import android.util.Log
import android.util.Size
import android.view.Gravity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.veui.data.templates.TemplateEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.circliva.circliva.R
import app.coordinates.applyTransform
import app.coordinates.createEffectCoordinates
import app.decoder.EditorUtils
import app.textlabel.TextLabelRenderer
import app.effects.EglCore
import app.effects3.EffectRegistry
import app.editor3.EffectFileFilter
import app.files.UrlUtils
import app.gallery3.CheckableData
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle
import app.stories.TextAlignment
import app.util3.AppUtils
import app.text.ContentResolverProvider
import app.text2.ShaderLoader
import app.text2.TextStyleCatalog
import app.text2.TextStyleType
import app.value.HexCodec
import app.core.FileCache
import app.editor4.EditorConfig
import app.video.FrameRanges
import effects2.VisualTimedEffect
import effects3.TextEffect
import font.FontEntry
import font.TextMireFen
import font.ThemeColors
import java.util.UUID
import kotlin.math.max

/**
 * The Context resolves colour resource ids and display metrics, and is passed to every label
 * render. stickerPositionPair supplies the font list and the size ids. textRenderer holds the EGL
 * objects that initRenderer creates.
 */
class TextEffectRepository(
    @JvmField
    val context: Context,
    private val stickerPositionPair: StickerPositionPair,
    private val colorResolver: ThemeColors,
    val textRenderer: ContentResolverProvider,
    val styleSettings: TextStyleCatalog,
    fileCache: FileCache,
    editorConfig: EditorConfig,
) : BitmapEffectStore(fileCache) {

    /**
     * The display width in pixels, read on first use. It is the width limit passed to renderText
     * by createEffect and updateEffect, and to the template render. NONE mode takes no lock, so
     * the first read must not race with another thread.
     */
    private val maxTextSize by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.displayMetrics.widthPixels.toFloat()
    }

    /**
     * The same display width. Only renderPreview reads it, as this.baseSize, because other methods
     * declare locals with the same name that hide this field.
     */
    private val baseSize by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.displayMetrics.widthPixels.toFloat()
    }

    /**
     * Starts true and goes back to true in resetState. applyEffect copies params.fillBackground
     * into it. notifyStyleChanged passes it to pairPosition and into the TextStyle slot where
     * applyEffect passes fillBackground.
     */
    var italic: Boolean = true
    /**
     * The alignment placed first in every TextStyle that notifyStyleChanged builds. setAlignment
     * and resetState change it.
     */
    var font: TextAlignment = TextAlignment.DEFAULT
    /**
     * Set by each renderText call to the requested size divided by the size actually drawn (capped
     * at 256). createEffect reads it right after rendering, so for a requested size of 512 it is 2
     * and the effect scale becomes 0.5.
     */
    private var scale: Float = 1f

    /**
     * Starts with BASIC checked. selectStyleType rewrites the checks so that only the entry equal
     * to the chosen type is checked.
     */
    val styleTypes: MutableLiveData<List<CheckableData<TextStyleType?>>> = MutableLiveData(listOf(
        CheckableData(TextStyleType.BASIC, true),
        CheckableData(TextStyleType.MULTICOLOR, false),
        CheckableData(TextStyleType.GRADIENT, false)
    ))

    /**
     * The category whose presets updatePresets offers. selectStyleType changes it, and
     * initRenderer reuses it.
     */
    private var selectedStyleType: TextStyleType = TextStyleType.BASIC
    /**
     * Compared by equality with each preset option to decide which one is checked. It survives
     * category changes, so an option stays checked if it is in the new category.
     */
    var selectedPreset: BaseTextStyle = DefaultTextStyle.DEFAULT
    /**
     * Filled only by initRenderer, and only when at least one font file exists. Until then
     * updatePresets offers DEFAULT alone.
     */
    private var presetItems: List<app.stories.TextStyle> = emptyList()

    /**
     * Built once from the initial alignment with empty text and no effect. applyEffect returns a
     * fresh bundle instead of changing this one.
     */
    val state = EditableEffectBundle("", ActionsState(font, true, 0, 0, false), null, null)
    /**
     * Size ids from offsetProvider, checked by equality. After loadItems or resetState the first
     * entry is the checked one.
     */
    val sizes = MutableLiveData<List<CheckableData<Int>>>()
    /**
     * Font entries in display order. Their position is the fontIndex stored in TextMireFen, and
     * getColorHex reads the name at that index.
     */
    val colors = MutableLiveData<List<CheckableData<FontEntry>>>()
    /**
     * Null until the first call to notifyStyleChanged that finds both a checked typeface and a
     * checked size. A later failing call leaves the last style in place.
     */
    val style = MutableLiveData<TextStyle?>()
    val presetOptions = MutableLiveData<List<CheckableData<BaseTextStyle?>>>(emptyList())

    // The style categories and their presets as the captions' style sheet follows them (captions4 EditorActionHandler
    // kinds 2 and 3 hand them to TextStyleBottomSheet's styleAdapter and fontAdapter, which show styleTypes and
    // presetOptions): mediators that follow those two.
    @JvmField
    val styles = MediatorLiveData<List<CheckableData<TextStyleType?>>>().apply { addSource(styleTypes) { value = it } }
    @JvmField
    val fonts = MediatorLiveData<List<CheckableData<BaseTextStyle?>>>().apply { addSource(presetOptions) { value = it } }

    /**
     * Read anew from sizeProvider.getFonts() on every access; nothing is cached here.
     */
    val colorList: List<FontEntry>
        get() = stickerPositionPair.sizeProvider.getFonts()

    /**
     * The given colour and its resolved partner swap places with fillBackground. With a
     * background, the resolved colour (resolveColor(color, false)) comes first and the given
     * colour second. Without one, the given colour comes first and resolveColor(color, true)
     * second.
     */
    fun resolveColorPair(color: Int, fillBackground: Boolean): Pair<Int, Int> {
        return if (fillBackground) {
            ThemeColors.resolveColor(color, false) to color
        } else {
            color to ThemeColors.resolveColor(color, true)
        }
    }

    /**
     * Makes the new EGL context current on the calling thread, with a 1×1 offscreen surface. Later
     * GL work through textRenderer therefore runs where that context is current. The shader loader
     * is created only after makeCurrent.
     */
    fun initRenderer() {
        textRenderer.eglCore = EglCore(null, 0)
        textRenderer.eglSurface = textRenderer.eglCore.createOffscreenSurface(WIDTH, HEIGHT)
        textRenderer.eglCore.makeCurrent(textRenderer.eglSurface)
        textRenderer.renderTargets = ShaderLoader(textRenderer.assets)
        // colorItems keeps only fonts whose files exist, so with no font files the preset list
        // stays empty and the preset options are not rebuilt.
        if (colorItems.isNotEmpty()) {
            presetItems = styleSettings.stylesById.map { (id, settings) ->
                app.stories.TextStyle(id, settings.textStyleRes)
            }
            updatePresets(selectedStyleType)
        }
    }

    /**
     * A failure in release is logged rather than thrown, so resetState still runs and the
     * selections go back to their defaults.
     */
    fun releaseRenderer() {
        try {
            textRenderer.eglCore.release()
        } catch (e: Exception) {
            Log.w("TextRenderManager", "Exception during release $e")
        }
        resetState()
    }

    /**
     * Needs a checked font entry for the typeface and a checked size id. The size goes through
     * pairPosition together with italic to give the text and background colours. If either choice
     * is missing, only a warning is logged and the style already published stays as it is.
     */
    fun notifyStyleChanged() {
        val typeface = colors.value?.find { it.checked }?.data?.typeface
        val textSize = sizes.value?.find { it.checked }?.data
        val textStyle = if (typeface != null && textSize != null) {
            val (textColor, backgroundColor) = stickerPositionPair.pairPosition(textSize, italic)
            TextStyle(font, typeface, italic, textColor, backgroundColor)
        } else {
            Log.w("TextEffectRepository", "Cannot notify style changes: unknown typeface or text color!")
            null
        }
        if (textStyle != null) {
            style.postValue(textStyle)
        }
    }

    /**
     * Rebuilds both lists with nothing checked, then refreshSelection checks the first entry of
     * each and posts a style. Each size id is cast to Int, so a non-Int id throws
     * ClassCastException.
     */
    fun loadItems() {
        val availableColors = colorList
        sizes.value = stickerPositionPair.offsetProvider.colorIds.map { CheckableData(it as Int, false) }
        colors.value = availableColors.map { CheckableData(it, false) }
        refreshSelection()
    }

    /**
     * Checks every entry equal to item, so duplicates are all checked, and a value not in the list
     * leaves none checked. It does not post a new style; callers call notifyStyleChanged for that.
     */
    fun selectSize(item: Int) {
        sizes.value = sizes.value?.map { check -> check.copy(checked = check.data == item) }
    }

    /**
     * Works like selectSize, matching FontEntry by equality, and likewise posts nothing.
     */
    fun selectColor(item: FontEntry) {
        colors.value = colors.value?.map { check -> check.copy(checked = check.data == item) }
    }

    /**
     * Keeps the current choice when the new list contains it. Otherwise it checks every entry
     * equal to the first item. An empty list gives an empty colors list without calling first().
     */
    fun updateColors(items: List<FontEntry>) {
        val selected = colors.value?.find { it.checked }?.data
        if (selected != null && selected in items) {
            colors.value = items.map { CheckableData(it, it == selected) }
            return
        }
        colors.value = items.map { CheckableData(it, it == items.first()) }
    }

    /**
     * Touches only italic, the alignment, and the size and font checks; the style type and preset
     * stay as they are. The style is posted again at the end.
     */
    fun resetState() {
        italic = true
        font = TextAlignment.DEFAULT
        refreshSelection()
    }

    /**
     * Checks the first size and first font entry, if the lists hold any, then publishes the
     * resulting style. With empty or unloaded lists the checks are skipped and notifyStyleChanged
     * just logs.
     */
    private fun refreshSelection() {
        sizes.value?.firstOrNull()?.data?.let { selectSize(it) }
        colors.value?.firstOrNull()?.data?.let { selectColor(it) }
        notifyStyleChanged()
    }

    /**
     * Rebuilds presetOptions for the new category after moving the check, keeping selectedPreset
     * checked if that category offers it.
     */
    fun selectStyleType(styleType: TextStyleType) {
        selectedStyleType = styleType
        styleTypes.value = styleTypes.value?.map { it.copy(checked = it.data == styleType) }
        updatePresets(selectedStyleType)
    }

    /**
     * Takes the first category whose id set contains id, or BASIC when none does, and then checks
     * the option carrying that id. The id must be among the options of that category: first throws
     * NoSuchElementException otherwise. The DEFAULT fallback applies only when presetOptions.value
     * is null.
     */
    fun selectPresetById(id: Long) {
        val styleType = styleSettings.stylesByCategory.toList()
            .find { (_, value) -> value.contains(id) }?.first ?: TextStyleType.BASIC
        selectStyleType(styleType)
        selectPreset(presetOptions.value?.first { (it.data as BaseTextStyle).getStyleId() == id }?.data
            ?: DefaultTextStyle.DEFAULT)
    }

    /**
     * Changes only the checks and selectedPreset. The published TextStyle is not rebuilt here.
     */
    fun selectPreset(item: BaseTextStyle) {
        selectedPreset = item
        presetOptions.value = presetOptions.value?.map {
            it.copy(checked = it.data == item)
        }
    }

    /**
     * DEFAULT always comes first, followed by the presetItems whose id is in the category's set,
     * in presetItems order. For example, a set {3, 5} with preset ids 1, 3, 5 gives [DEFAULT, 3,
     * 5]. A category missing from the map offers DEFAULT alone.
     */
    private fun updatePresets(styleType: TextStyleType) {
        val presetIds = styleSettings.stylesByCategory[styleType] ?: emptySet()
        val presets = listOf<BaseTextStyle>(DefaultTextStyle.DEFAULT) + presetItems.filter { it.styleId in presetIds }
        presetOptions.value = presets.map { CheckableData(it, it == selectedPreset) }
    }

    /**
     * Loads an existing effect into the editor. It checks the font entry by name and a size id by
     * colour, copies fillBackground into italic, and returns a bundle with the effect, its text
     * and the checked indices. It then posts a style built straight from the effect's params, not
     * from the checked lists.
     */
    fun applyEffect(textEffect: TextEffect): EditableEffectBundle {
        EditorUtils.describeEffect(textEffect)

        val params = textEffect.appearanceParams

        val editableText = params.text

        EditorUtils.describeEffect(textEffect)

        val textColor = params.fontName
        colors.value = colors.value?.map { it.copy(checked = it.data.name == textColor) }

        val backgroundEnabled = params.fillBackground
        val alignmentKey = params.alignmentId
        // With a background the size ids are matched against backgroundColor, otherwise against
        // textColor. For example, fillBackground true with backgroundColor R checks the size entry
        // equal to R.
        val sizeChosen = if (backgroundEnabled) {
            params.backgroundColor
        } else {
            params.textColor
        }
        sizes.value = sizes.value?.map { it.copy(checked = it.data == sizeChosen) }
        italic = params.fillBackground
        val alignment = TextAlignment.fromId(alignmentKey)
        val bg = params.fillBackground
        // indexOfFirst gives -1 when nothing is checked. The 0 fallback applies only when a list
        // is null. The last flag is true when the effect carries a style preset id.
        val statusState = ActionsState(alignment, bg, colors.value?.indexOfFirst { it.checked }
            ?: 0, sizes.value?.indexOfFirst { it.checked } ?: 0, params.textStyleId != 0L)
        val updatableParams = EditableEffectBundle(
            editableText, statusState, textEffect, null
        )

        EditorUtils.describeEffect(textEffect)

        val textParams = params
        val align = TextAlignment.fromId(alignmentKey)
        val back = textParams.backgroundColor
        val stamp = textParams.textColor
        val bg2 = textParams.fillBackground
        // The posted style uses the effect's own alignment, colours and fillBackground, even when
        // no list entry matched. An unknown font name falls back to the first font in colorList,
        // which must then not be empty.
        val textStyle = TextStyle(align, colors.value
            ?.find { it.data.name == textParams.fontName }
            ?.data?.typeface ?: colorList.first().typeface,
            bg2, stamp, back)
        style.postValue(textStyle)

        return updatableParams
    }

    /**
     * Builds the params stored in a TextEffect from the text and a style. When
     * extractHostWithoutWww finds a host, the host becomes the stored text and the full input goes
     * in the second slot; otherwise that slot is null. The font name is read from colors at the
     * typeface's index, and the line lengths start empty until renderText fills them.
     */
    private fun extractAppearanceParams(
        text: String,
        visualStyle: TextStyle,
        fontSize: Float,
        styleId: Long,
    ): TextMireFen {
        val singleLine = UrlUtils.extractHostWithoutWww(text)
        val fontIndex = indexOfTypeface(visualStyle.typeface)
        val finalText = if (singleLine != null) singleLine else text
        val fontColor = visualStyle.alignment.id
        val backgroundColor = visualStyle.colorRes
        val backgroundColorRes = visualStyle.backgroundColorRes
        val fillBackground = visualStyle.fillBackground
        val alignmentFontName = getColorHex(fontIndex)
        val finalSizeKey = text.takeIf { singleLine != null }
        // renderText later replaces these empty lengths with the lengths of the laid-out lines.
        val lines = IntArray(0)
        val fontFamilyFamily = false
        return TextMireFen(
            finalText, finalSizeKey, fontColor, fontSize, lines, backgroundColor,
            backgroundColorRes, fontIndex, fillBackground, alignmentFontName, fontFamilyFamily, styleId
        )
    }

    /**
     * A typeface that is not found (-1), or a colors list that is null, both give 0, so the index
     * always points at the first entry in those cases.
     */
    private fun indexOfTypeface(typeface: Typeface): Int {
        return max(0, colors.value?.indexOfFirst { it.data.typeface == typeface } ?: 0)
    }

    /**
     * Builds a new timed effect from the edit box. It draws at four times the box's text size, or
     * at the box's biggestTextSize when the text yields a host, and times the effect from the
     * segment. It returns null when no style has been published or the extracted text is empty.
     * Example: a text size of 48 asks for 192, which is drawn at 192 with padding 48, so scale is
     * 1 and the effect scale is 0.25.
     */
    fun createEffect(
        editText: AutoSizeEditText,
        inputText: String,
        availableSize: Size,
        lock: TimelineSegment,
    ): TextEffect? {
        val baseSize = (editText.textSize * POPUP_TEXT_SIZE_QUALITY_FACTOR_RATIO).let {
            if (UrlUtils.extractHostWithoutWww(editText.text.toString()) != null) editText.biggestTextSize else it
        }
        val textStyle = style.value ?: run {
            Log.w("TextEffectRepository", "Cannot create effect: no style!")
            return null
        }
        val params = extractAppearanceParams(inputText, textStyle, baseSize, 0)
            .takeIf { it.text.isNotEmpty() } ?: run {
            Log.w("TextEffectRepository", "Cannot create effect: no params!")
            return null
        }
        val bitmap = renderText(editText, textStyle, baseSize, maxTextSize, baseSize / 4F, params)
        // Reads the field that renderText has just set, so it must come after the render.
        val scale = scale * 0.25F

        val coordinatesParams = createEffectCoordinates(
            width = bitmap.width.toFloat(),
            height = bitmap.height.toFloat(),
            availableSize = availableSize,
            scale = scale
        )

        val result = TextEffect(
            uuid = ParcelUuid(UUID.randomUUID()),
            startOnTimelineMs = lock.effectStartMs.toLong(),
            effectDurationMs = (lock.effectEndMs - lock.effectStartMs).toLong(),
            timelineIndex = lock.trackIndex,
            coordinatesParams = coordinatesParams,
            appearanceParams = params,
            bitmap = bitmap,
        )

        val objectBounds = QuadRenderParams()
        applyTransform(
            objectBounds, coordinatesParams.x, coordinatesParams.y, coordinatesParams.width,
            coordinatesParams.height, coordinatesParams.scale, coordinatesParams.rotation, Matrix()
        )

        return result
    }

    /**
     * Returns null when the rebuilt params equal the old ones under HexCodec.areConfigsEqual. It
     * returns the old effect unchanged when no style has been published. Otherwise it returns a
     * copy with a new bitmap. The font size and preset id are carried over from the old params.
     */
    fun updateEffect(
            editText: AutoSizeEditText,
            inputText: String,
            effect: TextEffect,
    ): TextEffect? {
        val newBitmap: Bitmap

        val textStyle = style.value ?: run {
            Log.w("TextEffectRepository", "Cannot update effect: no style. Fallback to previous effect!")
            return effect
        }

        val params = effect.appearanceParams
        val newParams = extractAppearanceParams(inputText, textStyle, params.fontSize, params.textStyleId)

        if (HexCodec.areConfigsEqual(params, newParams)) {
            return null
        }

        // A text that yields a host is drawn at the box's biggestTextSize; any other text is drawn
        // at its stored font size.
        val lockedSpace = if (UrlUtils.extractHostWithoutWww(editText.text.toString()) != null) {
            editText.biggestTextSize
        } else {
            newParams.fontSize
        }

        newBitmap = renderText(
            editText, textStyle, lockedSpace, maxTextSize,
            lockedSpace / 4, newParams
        )

        val coordinates = effect.coordinatesParams

        val newWidth = newBitmap.width.toFloat()
        val newHeight = newBitmap.height.toFloat()
        // Half the change in size is subtracted from x and y, so the bitmap grows equally on both
        // sides. For example, a width going from 200 to 260 moves x by −30.
        val centerOffsetX = (newWidth - coordinates.width) / 2
        val centerOffsetY = (newHeight - coordinates.height) / 2

        val updatedCoordinatesParams = ObjectEffectCoordinatesParams(
                coordinates.x - centerOffsetX,
                coordinates.y - centerOffsetY,
                newWidth,
                newHeight,
                coordinates.scale,
                coordinates.rotation
        )

        applyTransform(
            QuadRenderParams(), updatedCoordinatesParams.x, updatedCoordinatesParams.y, updatedCoordinatesParams.width,
            updatedCoordinatesParams.height, updatedCoordinatesParams.scale, updatedCoordinatesParams.rotation,
            Matrix()
        )

        val updatedEffect = effect.copy(
                coordinatesParams = updatedCoordinatesParams,
                appearanceParams = newParams,
                bitmap = newBitmap
        )

        // The check uses the old params' preset id, which newParams also carries. The preset
        // render uses the new bitmap's size, and the plain bitmap is kept when the font file or
        // style settings are missing.
        return if (params.textStyleId != 0L) {
                val finalBitmap = renderBackground(updatedEffect, params.textStyleId)
                if (finalBitmap != null) {
                    updatedEffect.copy(bitmap = finalBitmap)
                } else {
                    updatedEffect
                }
        } else {
                updatedEffect
        }
    }

    /**
     * Takes the lines exactly as the edit box laid them out and writes their lengths into
     * params.lineLengths. It draws at the requested size capped at 256 and sets the shared scale,
     * and the width limit and padding are divided by scale to match. Example: a requested size of
     * 512 with a limit of 1080 and padding 128 draws at 256 with scale 2, a limit of 540 and
     * padding 64.
     */
    private fun renderText(
        controller: AutoSizeEditText,
        textStyle: TextStyle,
        baseSize: Float,
        maxSize: Float,
        padding: Float,
        params: TextMireFen,
    ): Bitmap {

        val editText = arrayListOf<String>()
        val layout = controller.layout
        val singleLine = UrlUtils.extractHostWithoutWww(controller.text.toString())

        for (i in 0 until controller.lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)

            controller.text?.subSequence(lineStart, lineEnd)?.toString()?.run {
                // Line breaks are removed, so the stored lengths count only visible characters;
                // renderPreview relies on this when it cuts the text apart.
                editText.add(this.replace("\n", ""))
            }
        }

        // For sizes up to 256 scale is 1 and the limit and padding pass through unchanged.
        val textSize = baseSize.coerceAtMost(256f)
        scale = baseSize / textSize
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = context.getColor(textStyle.colorRes)
        textPaint.typeface = textStyle.typeface
        params.lineLengths = AppUtils.lengthsOf(editText)
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        backgroundPaint.color = context.getColor(textStyle.backgroundColorRes)
        return TextLabelRenderer.renderLabel(
            context, editText, singleLine, textPaint, backgroundPaint,
            textStyle.fillBackground, textStyle.alignment.gravity, maxSize / scale, padding / scale
        )
    }

    /**
     * Draws the effect's text with a style preset through textRenderer at the current bitmap's
     * height and width. The font is looked up by name among the fonts whose files exist, falling
     * back to the first. Null comes back when that font's buffer or the preset's render settings
     * are missing.
     */
    private fun renderBackground(effect: TextEffect, styleId: Long): Bitmap? {
        val params = effect.appearanceParams

        val index = colorItems.indexOfFirst { it.name == params.fontName }
        val item = colorItems.getOrNull(if (index != -1) index else 0)
        val typefaceBuffer = item?.loadBuffer(context)

        val customTextStyle = styleSettings.stylesById[styleId]?.textRenderSettings

        if (typefaceBuffer != null && customTextStyle != null) {
            return textRenderer.renderBitmap(
                params.text, TextAlignment.fromId(params.alignmentId),
                typefaceBuffer, customTextStyle, effect.bitmap.height, effect.bitmap.width
            )
        }
        return null
    }

    /**
     * Draws an effect again from its params alone, without an edit box. A font size of zero or
     * less falls back to 80. The padding is a constant that is not divided by scale, unlike in
     * renderText.
     */
    fun renderPreview(effect: TextEffect): Bitmap {
        val params = effect.appearanceParams
        val baseSize = params.fontSize.takeIf { it > 0 } ?: DEFAULT_FONT_SIZE
        val textSize = baseSize.coerceAtMost(256f)
        val scale = baseSize / textSize

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = context.getColor(params.textColor)
        val item = (colorList.find { it.name == params.fontName }
                        ?: colorList.first())

        textPaint.typeface = item.typeface
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        backgroundPaint.color = context.getColor(params.backgroundColor)
        val singleLine = params.link
        val lines = arrayListOf<String>()
        var editText: List<String> = lines
        // A non-empty link leaves the line list empty and draws the host from the link as a single
        // line instead.
        if (singleLine.isNullOrEmpty()) {
            if (params.lineLengths.isEmpty()) {
                // Effects stored without line lengths are split by EditorUtils.wrapTextToLines.
                editText = EditorUtils.wrapTextToLines(params.text).toMutableList()
            } else {
                var start = 0
                for (length in params.lineLengths) {
                    // Line breaks are not counted in the stored lengths, so they are stepped over.
                    while (start < params.text.length && params.text[start] == '\n') start++
                    val end = start + length
                    // The stored lengths must fit the text, or substring throws. Example: "ab\ncd"
                    // with lengths [2, 2] gives "ab", then skips the break at index 2 and gives
                    // "cd".
                    lines.add(params.text.substring(start, end))
                    start = end
                }
            }
        }
        val singleLineText = singleLine?.let { UrlUtils.extractHostWithoutWww(it) }
        val fillBackground = params.fillBackground
        val gravity = TextAlignment.fromId(params.alignmentId).gravity

        return TextLabelRenderer.renderLabel(
            context, editText, singleLineText, textPaint, backgroundPaint,
            fillBackground, gravity, this.baseSize / scale, PREVIEW_TEXT_PADDING_DP
        )
    }

    /**
     * Builds an effect from a template and saves its bitmap. It needs template params, a start, an
     * end and a published style, and returns null when any is missing. The text colour and
     * optional background come from hex strings, the text is drawn centred at the template size
     * capped at 256, and the effect is placed at the template's relative x and y. The font index
     * and alignment come from the published style, not from the template.
     */
    fun createFromTemplate(
            effect: TemplateEffect,
            availableSize: Size,
            importLayout: Boolean,
            layerIndex: Int,
    ): TextEffect? {
        Log.d("TextEffectRepository", "createByTemplate = $effect")

        val descriptor = effect.params
        val editText = effect.name

        if (null == descriptor) {
            Log.w("TextEffectRepository", "Cannot create effect: no template params!")
            return null
        }

        val uri = descriptor.colorHex
        val descriptor2 = descriptor.fontSize
        val opacity = descriptor.backgroundColorHex
        val descriptor3 = effect.start?.toLong()
        val descriptor4 = effect.end?.toLong()

        if (descriptor3 == null || descriptor4 == null) {
            Log.w("TextEffectRepository", "Cannot create effect: start or end position is null!")
            return null
        }

        val textStyle = style.value ?: run {
            Log.w("TextEffectRepository", "Cannot create effect by template: no style!")
            return null
        }

        // No scale is applied here: a template size of 300 is drawn at 256, while the full 300 is
        // stored as the font size.
        val fontSize = descriptor2.toFloat()
        val baseSize = fontSize.coerceAtMost(256f)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = baseSize
        // A colour string that cannot be parsed falls back to black.
        val fontColor = try {
            Color.parseColor(uri)
        } catch (e: Throwable) {
            Color.BLACK
        }
        textPaint.color = fontColor
        val textLines: List<String> = if (importLayout) {
            val positionX = descriptor.x
            // x must lie in (0, 1]; the line width is then the rest of the width. Example: x 0.25
            // on 1080 px gives 810 px. An x of 1 gives width 0, so every character becomes its own
            // chunk, and any other value uses 90 percent.
            val dimension = if (!(positionX <= 0F) && !(positionX > 1F)) {
                1F - positionX
            } else {
                Log.w("TextEffectRepository",
                    "Invalid 'x' parameter for predefined text effect = $positionX")
                0.9F
            }
            val maxWidth = dimension * availableSize.width
            if (editText.isEmpty()) {
                listOf("")
            } else if (textPaint.measureText(editText) <= maxWidth) {
                listOf(editText)
            } else {
                // Wraps greedily word by word within each source line. Empty source lines stay as
                // empty lines, and runs of spaces collapse to one because empty words are dropped.
                val mutableLines = mutableListOf<String>()
                for (line in editText.split("\n")) {
                    if (line.isEmpty()) {
                        mutableLines.add("")
                        continue
                    }
                    val nonEmptyWords = line.split(" ").filter { it.isNotEmpty() }
                    val currentLine = StringBuilder()
                    for (word in nonEmptyWords) {
                        val candidate = if (currentLine.isEmpty()) word else "$currentLine $word"
                        if (textPaint.measureText(candidate) <= maxWidth) {
                            if (currentLine.isNotEmpty()) {
                                currentLine.append(" ")
                            }
                            currentLine.append(word)
                        } else {
                            if (currentLine.isNotEmpty()) {
                                mutableLines.add(currentLine.toString())
                                currentLine.clear()
                            }
                            // A word wider than the line is cut into chunks that become lines of
                            // their own. Because the current line was flushed just before, the
                            // next word starts a new line.
                            if (textPaint.measureText(word) > maxWidth) {
                                // Break a word that is wider than the line into chunks that fit
                                val chunks = mutableListOf<String>()
                                var index = 0
                                while (index < word.length) {
                                    var endIndex = index + 1
                                    var matchedWidth = 0
                                    while (endIndex <= word.length && textPaint.measureText(word.substring(index, endIndex)) <= maxWidth) {
                                        matchedWidth = endIndex
                                        endIndex++
                                    }
                                    // matchedWidth holds an end index. When even one character is
                                    // too wide, the chunk takes that single character so that
                                    // index always moves forward.
                                    if (matchedWidth == 0) matchedWidth = endIndex
                                    chunks.add(word.substring(index, matchedWidth))
                                    index = matchedWidth
                                }
                                mutableLines.addAll(chunks)
                            } else {
                                // The word fits on its own, so it starts the new current line.
                                currentLine.append(word)
                            }
                        }
                    }
                    if (currentLine.isNotEmpty()) {
                        mutableLines.add(currentLine.toString())
                    }
                }
                mutableLines
            }
        } else {
            listOf(editText)
        }
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // A missing or unparsable background string gives 0, which is transparent.
        val backgroundColor = if (opacity != null) {
            try {
                Color.parseColor(opacity)
            } catch (e: Throwable) {
                0
            }
        } else {
            0
        }
        backgroundPaint.color = backgroundColor

        // The background is drawn whenever the string is non-empty, even if parsing it gave 0.
        val includeBackground = !opacity.isNullOrEmpty()

        val bitmap: Bitmap =
            TextLabelRenderer.renderLabel(
                context, textLines, null, textPaint, backgroundPaint,
                includeBackground, Gravity.CENTER,
                maxTextSize, baseSize / 4
            )
        val positionX = descriptor.x
        val positionY = descriptor.y

        val coordinatesParams = createEffectCoordinates(
            width = bitmap.width.toFloat(),
            height = bitmap.height.toFloat(),
            availableSize = availableSize,
            relativeX = positionX,
            relativeY = positionY,
        )

        val uuid = ParcelUuid(UUID.randomUUID())
        val coordinates = QuadRenderParams()
        val text = effect.name
        // Parsed again so that the colour can be mapped back to a colour resource id for the
        // stored params.
        val parsedTextColor = try {
            Color.parseColor(uri)
        } catch (e: Throwable) {
            Color.BLACK
        }
        val parsedBackgroundColor: Int? = if (opacity != null) {
            try {
                Color.parseColor(opacity)
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
        // A colour with no matching resource falls back to the white text-on-video resource.
        val colorRes = ThemeColors.findColorId(context, parsedTextColor) ?: run {
            Log.w("TextEffectRepository",
                "Cannot find text color for template effect with text = $text. Fallback to default!")
            R.color.text_on_video_white
        }
        // No parsed background maps to the transparent resource. A parsed but unmatched background
        // falls back to resolveColor(colorRes, false). The stored fillBackground is true only when
        // parsing succeeded.
        val backgroundColorRes = if (parsedBackgroundColor == null) {
            R.color.text_on_video_transparent
        } else {
            ThemeColors.findColorId(context, parsedBackgroundColor) ?: run {
                Log.w("TextEffectRepository",
                    "Cannot find background text color for template effect with text = $text. Fallback to default!")
                ThemeColors.resolveColor(colorRes, false)
            }
        }
        val fontIndex = indexOfTypeface(textStyle.typeface)

        val instance = TextEffect(
            uuid = uuid,
            startOnTimelineMs = descriptor3,
            effectDurationMs = descriptor4 - descriptor3,
            timelineIndex = layerIndex,
            coordinatesParams = coordinatesParams,
            appearanceParams = TextMireFen(
                text, null, textStyle.alignment.id, fontSize, IntArray(0), colorRes,
                backgroundColorRes, fontIndex, parsedBackgroundColor != null, getColorHex(fontIndex), false, 0L
            ).apply {
                // The lengths of the wrapped lines are stored so that renderPreview can draw the
                // same line breaks again.
                lineLengths = AppUtils.lengthsOf(textLines)
            },
            bitmap = bitmap,
        )

        applyTransform(
            coordinates, coordinatesParams.x, coordinatesParams.y, coordinatesParams.width,
            coordinatesParams.height, coordinatesParams.scale, coordinatesParams.rotation, Matrix()
        )
        // The bitmap is saved under the new uuid before the effect is returned.
        saveBitmap(uuid, bitmap)

        return instance
    }

    /**
     * Turns a timed effect into a layer placed by frame ranges. It builds the quad from the
     * effect's coordinates, registers the bitmap as a source under the effect's uuid, locates the
     * start and end times, and saves the bitmap. Times are converted with toInt, so values beyond
     * the Int range wrap. Example: start 1500 and duration 2000 give an end of 3500.
     */
    fun buildLayer(effect: TextEffect, frameRanges: FrameRanges): VisualTimedEffect {
        val coordinates = QuadRenderParams()
        val coordinatesParams = effect.coordinatesParams
        applyTransform(
            coordinates, coordinatesParams.x, coordinatesParams.y, coordinatesParams.width,
            coordinatesParams.height, coordinatesParams.scale, coordinatesParams.rotation, Matrix()
        )

        val layer = EffectRegistry.createBitmapSource(effect.uuid.uuid, effect.bitmap, coordinates)
        val startMarker = effect.startOnTimelineMs.toInt()
        val durationMarker = effect.effectDurationMs.toInt()
        val scheduleLayer = effect.timelineIndex
        val startDescriptor = frameRanges.locate(startMarker, false)
        val endMarker = startMarker + durationMarker

        val instance = VisualTimedEffect(
            effect = layer,
            startRange = startDescriptor,
            endRange = frameRanges.locate(endMarker, false),
            startTotal = startMarker,
            endTotal = endMarker,
            layer = scheduleLayer,
            parcelUuid = effect.uuid
        )

        saveBitmap(effect.uuid, effect.bitmap)

        return instance
    }

    /**
     * Throws IndexOutOfBoundsException for an index past the list. It returns an empty name only
     * when colors has not been loaded.
     */
    fun getColorHex(index: Int): String = colors.value?.get(index)?.data?.name ?: ""

    /**
     * Filters colorList on every access and casts the result, so each read builds a new list.
     */
    val colorItems: ArrayList<FontEntry>
        get() = EffectFileFilter.filterExistingFiles(colorList) as ArrayList<FontEntry>

    // The text editor's names (EditorFragment reads this class as the effects manager's textController).

    /** The chosen style preset; DefaultTextStyle.DEFAULT when no style is chosen. */
    val currentStyle: BaseTextStyle get() = selectedPreset

    /**
     * Selects the preset only; the published style is not rebuilt.
     */
    fun setStyle(style: BaseTextStyle) = selectPreset(style)

    /** Every font, offered while no style preset is chosen. */
    fun defaultFonts(): List<FontEntry> = colorList

    /** The fonts a style preset can render with: those whose files exist (initRenderer loads presets only then). */
    fun styledFonts(): List<FontEntry> = colorItems

    /**
     * Keeps the chosen font when the new list has it, else checks the first.
     */
    fun setFonts(fonts: List<FontEntry>) = updateColors(fonts)

    /** The alignment of the text being edited; the published style follows it. */
    fun setAlignment(alignment: TextAlignment) {
        // Unlike selectSize and selectColor, it publishes the new style right away.
        font = alignment
        notifyStyleChanged()
    }

    /**
     * The same reset as resetState: italic, alignment, and first size and font.
     */
    fun reset() = resetState()

    /**
     * Whether a style is published, which effects made from templates need (createFromTemplate): true from the first
     * published style on (loadItems publishes one once the fonts and sizes are loaded).
     */
    val isReady: androidx.lifecycle.LiveData<Boolean> = style.map { it != null }

    /** The editor view model's clear of a closed session: the text tools go back to their default style (resetState). */
    fun clear() = resetState()

    /** EditorViewModel.onAddText's name: a new text starts from the default style (first size and colour). */
    fun resetSelection() = resetState()

    /**
     * The same load as loadItems, which also publishes the first style.
     */
    fun loadFonts() = loadItems()

    /**
     * Goes to createEffect, which returns null without a style or with empty text.
     */
    fun createTextEffect(editText: AutoSizeEditText, inputText: String, availableSize: Size, lock: TimelineSegment): TextEffect? =
        createEffect(editText, inputText, availableSize, lock)

    /**
     * Goes to updateEffect, where null means the params did not change.
     */
    fun updateTextEffect(editText: AutoSizeEditText, inputText: String, effect: TextEffect): TextEffect? =
        updateEffect(editText, inputText, effect)

    /** The editor's restyle with no preset (EditorFragment.onTextStyleSelected): the effect's text drawn again from its own params. */
    fun renderBitmap(effect: TextEffect): Bitmap = renderPreview(effect)

    /** The editor's restyle with a preset: the effect's text in that style's rendering, null when the font or style is missing. */
    fun renderStyledBitmap(effect: TextEffect, styleId: Long): Bitmap? = renderBackground(effect, styleId)
}

/**
 * Passed to renderPreview's label as is, without dividing by scale.
 */
private const val PREVIEW_TEXT_PADDING_DP = 15.0f
/**
 * Used by renderPreview when the stored font size is zero or less.
 */
private const val DEFAULT_FONT_SIZE = 80f
/**
 * createEffect multiplies the edit box's text size by this factor, so 48 becomes 192.
 */
private const val POPUP_TEXT_SIZE_QUALITY_FACTOR_RATIO = 4f
/**
 * initRenderer's offscreen surface is 1 by 1 pixels.
 */
private const val WIDTH = 1
private const val HEIGHT = 1
