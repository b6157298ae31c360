/*
 * A bottom sheet for freehand drawing in the editor. It reads its starting BrushParams from the
 * fragment arguments, then lets the user change brush size or opacity through one shared seek bar
 * and pick a colour from the palette or the eyedropper. Each size, opacity or colour change
 * replaces params with an edited copy and calls applyParams, so the editor always receives the
 * whole current set. Editor access goes through editorHolder, which the editor assigns; while it
 * is null, every handler does nothing. The undo, clear and apply buttons forward to the editor's
 * activeDraw or applyDraw.
 */
package app.editor7

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.OVAL
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.editor.BrushParams
import app.editor.SeekBarListener
import app.editor.ui.CaptionsColorAdapter
import app.editor7.DrawSettingMode.OPACITY
import app.editor7.DrawSettingMode.SIZE
import app.eyedropper.EyedropperViewModel
import app.stories.BaseTimelineDialog
import app.ui.eyedropper.bindEyedropper
import viewbinding.viewBinding
import app.util3.AppUtils
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.databinding.DrawV2BottomSheetBinding
import com.circliva.circliva.R
import kotlin.math.sqrt
import org.koin.android.ext.android.inject

class DrawBottomSheetFragment :
    BaseTimelineDialog(R.layout.draw_v2_bottom_sheet) {

    override fun shouldClearWindowFlags() = true

    override fun isTimelineEnabled() = true

    override fun onTimelineReady() {
        // The subtitle is shown only while the editor's edit state is AddDraw; otherwise it is
        // hidden.
        editorHolder?.editor?.let { editor ->
            editor.bottomControls?.setSubtitleVisible(editor.viewModel.getEditState() is AddDraw)
        }
    }

    val binding by viewBinding(DrawV2BottomSheetBinding::bind)

    /**
     * It stays null until the editor assigns it, and every use goes through a safe call, so
     * controls touched before then have no effect.
     */
    var editorHolder: EditorHolder? = null

    /** The editor's holder under the name the editor sets it by (EditorFragment.showDrawSheet): the same value as editorHolder. */
    var actionCallback: EditorHolder?
        get() = editorHolder
        set(value) {
            editorHolder = value
        }

    /** Closes the sheet once its drawing is applied: as the other sheets' apply buttons do, without the timeline-end step. */
    fun dismissInternal() = dismissDialog(false)
    /**
     * It is assigned in onViewCreated from the arguments. Any read before that, such as a seek-bar
     * or colour callback, throws UninitializedPropertyAccessException.
     */
    lateinit var params: BrushParams
    /**
     * This selects which field of params the single seek bar edits, and how its 1..100 progress
     * maps to that field.
     */
    var sizeMode = SIZE

    /**
     * The adapter is created on first use, on the main thread, so no lock is used. A palette tap
     * goes through setPickedColor.
     */
    private val colorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CaptionsColorAdapter(colorPalette).apply {
            onColorPickedCallback = { color ->
                setPickedColor(color)
            }
        }
    }

    private val transitionAdapter = EffectsAdapter(
        R.layout.item_editor_v2_transition_effect,
        showTitle = false
    )

    /**
     * The five line icons become checkable entries indexed 0..4, and only the first starts
     * checked. The line URI comes from each entry's index.
     */
    private val effectItems = listOf(
        R.drawable.ic_draw_line_1,
        R.drawable.ic_draw_line_2,
        R.drawable.ic_draw_line_3,
        R.drawable.ic_draw_line_4,
        R.drawable.ic_draw_line_5,
    )
        .mapIndexed { index, iconRes ->
            CheckableEffect(
                effect = Effect(
                    title = "",
                    2012,
                    previewUri = AppUtils.lineUri(index),
                    iconRes = iconRes,
                ),
                checked = index == 0,
                false,
            )
        }

    private val seekBarListener = SeekBarListener(
        onValueChanged = { value ->
            val v = 1 + (value - 1) * 99.0 / 99.0
            when (sizeMode) {
                SIZE -> {
                    params = params.copy(brushSize = (v * 96 / 99).toFloat() + 4f)
                }
                OPACITY -> {
                    params = params.copy(opacity = (25 + (v * 230 / 99)).toInt())
                }
            }
            binding.drawPercentText.text = resources.getString(R.string.number_percent, binding.drawSeekBar.progress)
            applyParams(fromEyeDropper = false)
        }
    )

    private val eyedropperViewModel: EyedropperViewModel by inject()

    /**
     * Both the old and the new row are refreshed so the checked state moves from one entry to the
     * other.
     */
    private val effectSelectedListener = EffectSelectedListener { previousPosition, newPosition ->
        transitionAdapter.notifyItemChanged(previousPosition)
        transitionAdapter.notifyItemChanged(newPosition)
    }

    fun updateButtonStates(isUndoEnabled: Boolean, isClearEnabled: Boolean) {
        with(binding) {
            drawUndoText.apply { isActivated = isUndoEnabled; isEnabled = isUndoEnabled }
            drawUndoButton.apply { isActivated = isUndoEnabled; isEnabled = isUndoEnabled }
            drawClearText.apply { isActivated = isClearEnabled; isEnabled = isClearEnabled }
            drawClearButton.apply { isActivated = isClearEnabled; isEnabled = isClearEnabled }
            // Done is enabled when either undo or clear is, meaning there is something drawn to
            // apply.
            val isDoneEnabled = isUndoEnabled || isClearEnabled
            drawApplyButton.apply { isActivated = isDoneEnabled; isEnabled = isDoneEnabled }
        }
    }

    fun setToolsEnabled(enabled: Boolean) {
        with(binding) {
            drawSeekBar.isEnabled = enabled
            drawSizeTab.isEnabled = enabled
            drawOpacityTab.isEnabled = enabled

            drawLinesList.isEnabled = enabled
            drawColorsList.isEnabled = enabled
        }
    }

    fun setPickedColor(color: Int) {
        // A palette pick turns off the eyedropper's active state; selectColor does the reverse for
        // eyedropper picks.
        binding.drawEyedropper.isActivated = false
        params = params.copy(color = color)
        updatePipetteColor(color, fromEyeDropper = false)
        applyParams(fromEyeDropper = false)
    }

    fun updateSizeUi() {
        when (sizeMode) {
            SIZE -> {
                // This is the inverse of the seek-bar mapping, so a value round-trips. Brush size
                // 52.48 truncates to 52, giving 48*99/96+1 = 50.5, which becomes progress 50.
                // Results are clamped to 1..100.
                params.let { binding.drawSeekBar.progress = ((it.brushSize.toInt() - 4) * 99.0 / 96 + 1).toInt().coerceIn(1, 100) }
                with(binding) {
                    drawSizeTab.setTextColor(getThemeColor(R.color.neutralLight))
                    drawOpacityTab.setTextColor(getThemeColor(R.color.grayInactive))
                }
            }
            OPACITY -> {
                // Opacity 141 gives 116*99/230+1 ≈ 50.9, which becomes progress 50, the same
                // position that produced it.
                params.let { binding.drawSeekBar.progress = ((it.opacity - 25) * 99.0 / 230 + 1).toInt().coerceIn(1, 100) }
                with(binding) {
                    drawSizeTab.setTextColor(getThemeColor(R.color.grayInactive))
                    drawOpacityTab.setTextColor(getThemeColor(R.color.neutralLight))
                }
            }
        }
        binding.drawPercentText.text = resources.getString(R.string.number_percent, binding.drawSeekBar.progress)
        // Switching tabs also resends the current params.
        applyParams(fromEyeDropper = false)
    }

    fun applyParams(fromEyeDropper: Boolean) {
        val currentParams = params
        // Without an editor, params stay changed locally and are only sent on a later call.
        val editor = editorHolder?.editor ?: return
        editor.binding.g.setParams(currentParams)
        // Eyedropper picks leave the pipette overlay as it is. Any other change unpins it and
        // updates its visibility.
        if (!fromEyeDropper) {
            editor.bottomControls?.let { overlay ->
                overlay.binding.pipetteView.pinVisible = false
                overlay.updateVisibility(true, true)
            }
        }
    }

    fun selectColor(color: Int, fromEyeDropper: Boolean) {
        // A position of -1 clears the palette highlight, since the colour may not come from the
        // palette.
        colorAdapter.selectedPosition = -1
        binding.drawEyedropper.isActivated = fromEyeDropper
        if (fromEyeDropper) eyedropperViewModel.pickedColor = color
        updatePipetteColor(color, fromEyeDropper)
        params = params.copy(color = color)
        applyParams(fromEyeDropper)
    }

    private fun updatePipetteColor(color: Int, fromEyeDropper: Boolean) {
        // Colors close to white get the dark pipette icon, all others the light one
        val redDelta = Color.red(color) / 255.0 - Color.red(Color.WHITE) / 255.0
        val greenDelta = Color.green(color) / 255.0 - Color.green(Color.WHITE) / 255.0
        val blueDelta = Color.blue(color) / 255.0 - Color.blue(Color.WHITE) / 255.0
        // The distance runs from 0 for white to √3 ≈ 1.73 for black. Light gray (200,200,200)
        // gives 3 × (55/255)² → 0.37, below 0.66, so the black icon is used. Yellow (255,255,0)
        // gives 1.0, so the white icon is used.
        val distanceToWhite = sqrt(blueDelta * blueDelta + (greenDelta * greenDelta + redDelta * redDelta))
        val icon = if (distanceToWhite < 0.66) R.drawable.ic_draw_pipette_black else R.drawable.ic_draw_pipette_white

        val ringWidth = resources.getDimensionPixelSize(R.dimen.draw_ring_width)
        
        with(binding.drawPipetteIcon) {
            setImageResource(icon)
            val bg = if (fromEyeDropper) {
                // The padding is three ring widths. Inset on layer 0 only, it shrinks the fill
                // circle inside the full-size white ring, leaving a gap that marks an eyedropper
                // colour.
                val padding = (ringWidth * 2f).toInt() + ringWidth
                val fillColor = GradientDrawable().apply {
                    shape = OVAL
                    setColor(color)
                }
                val strokeColor = GradientDrawable().apply {
                    shape = OVAL
                    setStroke(ringWidth, Color.WHITE)
                    setColor(Color.TRANSPARENT)
                }
                LayerDrawable(arrayOf<Drawable>(fillColor, strokeColor)).apply {
                    setLayerInset(0, padding, padding, padding, padding)
                }
            } else {
                GradientDrawable().apply {
                    shape = OVAL
                    setColor(color)
                }
            }
            background = bg
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument raises IllegalStateException, and an argument of another type raises
        // ClassCastException when it is cast.
        val parcelable = requireArguments().getParcelable<Parcelable>("EXTRA_PARAMS")
            ?: error("'parcelable' data must be set!")
        params = parcelable as BrushParams

        with(binding) {
            val recycler = drawLinesList

            header.titleText.text = getString(R.string.menu_item_draw)

            root.layoutParams = (root.layoutParams as ViewGroup.LayoutParams).apply {
                height = maxVisibleItems
            }

            // Touches on the root go to the bottom controls' eyedropper handler.
            root.motionEventListener = {
                editorHolder?.editor?.bottomControls?.onEyedropperViewTouchEvent(it)
            }

            header.closeButton.setOnClickListener {
                // Closing hides botedit and queues RemoveDrawTimeline for the view model. Unlike
                // done, it neither applies the draw nor dismisses the sheet here.
                editorHolder?.editor?.let { editor ->
                    editor.botedit.isVisible = false
                    editor.viewModel.pendingTimelineAction = RemoveDrawTimeline
                }
            }

            header.doneButton.setOnClickListener {
                // The draw is applied before the sheet is dismissed. The drawApplyButton does the same.
                editorHolder?.editor?.applyDraw()
                dismissInternal()
            }

            drawSizeTab.setOnClickListener {
                // Tapping the tab that is already active does nothing, so it does not resend
                // params.
                if (sizeMode != SIZE) {
                    sizeMode = SIZE
                    updateSizeUi()
                }
            }

            drawOpacityTab.setOnClickListener {
                if (sizeMode != OPACITY) {
                    sizeMode = OPACITY
                    updateSizeUi()
                }
            }

            // Runs before the seek-bar listener is attached, so setting the starting progress here
            // does not go through seekBarListener.
            updateSizeUi()

            drawSeekBar.setOnSeekBarChangeListener(seekBarListener)

            // An eyedropper pick goes through selectColor with fromEyeDropper true, which stores
            // it in the eyedropper view model and draws the ringed swatch.
            drawEyedropper.bindEyedropper(eyedropperViewModel) { color ->
                selectColor(color, fromEyeDropper = true)
            }

            drawColorsList.setAdapter(colorAdapter)

            transitionAdapter.host = effectSelectedListener
            recycler.adapter = transitionAdapter
            // With no item animator, notifyItemChanged redraws rows without RecyclerView's change
            // animation.
            recycler.itemAnimator = null

            drawPipetteIcon.setOnClickListener {
                editorHolder?.editor?.bottomControls?.pipette?.toggle()
            }

            drawClearButton.setOnClickListener {
                editorHolder?.editor?.activeDraw?.clear()
            }

            drawUndoButton.setOnClickListener {
                editorHolder?.editor?.activeDraw?.undo()
            }

            drawApplyButton.setOnClickListener {
                editorHolder?.editor?.applyDraw()
                dismissInternal()
            }

            // Always returns true, so touches on drawBackdrop never reach the views behind it.
            drawBackdrop.setOnTouchListener { _, _ -> true }

            transitionAdapter.submitItems(effectItems)
        }

        // Undo, clear and done start disabled until the caller reports drawing state through
        // updateButtonStates.
        updateButtonStates(false, false)
        // Called again after the listeners and adapters are set up, so the percent text and the
        // editor reflect params.
        updateSizeUi()

    }

    companion object : EditorFragmentFactory {
        /**
         * This exposes the factory object to Java callers as a static field.
         */
        @JvmField val companion = this
        val colorPalette = listOf(
            R.color.draw_yellow,
            R.color.draw_white,
            R.color.draw_silver,
            R.color.draw_gray,
            R.color.draw_dark_gray,
            R.color.draw_oil,
            R.color.draw_sunflower,
            R.color.draw_peach,
            R.color.draw_orange,
            R.color.draw_cinnabar,
            R.color.draw_red,
            R.color.draw_dark_raspberry,
            R.color.draw_purple,
            R.color.draw_catalina_blue,
            R.color.draw_azure,
            R.color.draw_celestial_blue,
            R.color.draw_forest_green,
            R.color.draw_avocado,
        )

        /** The brush colours (colour resources) a new draw sheet starts from: the palette's, its first the default. */
        val BRUSH_COLORS: List<Int>
            get() = colorPalette
    }
}
