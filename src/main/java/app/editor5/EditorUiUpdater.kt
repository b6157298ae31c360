/*
 * Applies values pushed to the photo editor fragment to one of many UI updates, chosen by the
 * caseIndex fixed at construction. Most cases cast their input to the type they expect, so a wrong
 * pairing fails with a ClassCastException. Many cases write through fragment.binding to views.
 * Others forward taps on effect items to the fragment's view model through applyEffect,
 * selectEffect, selectEffectType or selectTool. The last cases close the text editor: one re-adds
 * the text being edited, and the default renders the text input to a bitmap and adds or updates a
 * text overlay. Both set textEditorOpened to false.
 */
package app.editor5

import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.Log
import android.view.View
import app.captions2.TouchListener
import app.editor8.GradientColor
import app.editor8.NavigationFlags
import app.mirefen.ClearEffectsData
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.mirefen.TextCoordinatesParams
import app.mirefen.TextEffectData
import app.files.ActivityHelper
import app.utils.CommonUtils
import coroutines.CoroutineLauncher
import androidx.core.view.drawToBitmap
import java.util.UUID
import app.audio.task.TaggedSuspendLambda
import com.circliva.circliva.R

class EditorUiUpdater(
    val fragment: PhotoEditorFragment,
    val caseIndex: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (caseIndex) {
            // Loads the bitmap into the fragment first and only then resets the preview layout.
            0 -> {
                val bitmap = o as Bitmap
                fragment.loadBitmap(bitmap)
                fragment.resetPreviewLayout()
            }
            1 -> {
                val gradientData = o as GradientColor
                val g = gradientData
                val vr = fragment.binding
                val drawView = vr.gradientView
                val color1 = g.topColor
                val color2 = g.bottomColor
                // Builds a vertical gradient from the top color at y 0 to the bottom color at the
                // view's height, read at this moment. CLAMP repeats the end colors beyond that
                // range.
                val height = drawView.height.toFloat()
                val shader = LinearGradient(
                    0f,
                    0f,
                    0f,
                    height,
                    color1,
                    color2,
                    Shader.TileMode.CLAMP
                )
                // Gives the same shader to both the view's gradient field and its paint.
                // invalidate then makes the view redraw with it.
                drawView.gradient = shader
                drawView.paint.shader = shader
                drawView.invalidate()
            }
            2 -> {
                val resetData = o as ClearEffectsData
                val vr = fragment.binding
                val labelText = vr.valueText
                val isReset = resetData.isResetButton
                val isActive = resetData.isActive
                val icon = vr.closeButtonIcon
                // isResetButton only chooses the icon and label, either reset or none. isActive
                // separately controls the label's activation, whether the options bar is
                // clickable, and the icon tint.
                if (isReset) {
                    icon.setImageResource(R.drawable.ic_pe_reset)
                    labelText.setText(fragment.resources.getText(R.string.editor_action_reset))
                } else {
                    icon.setImageResource(R.drawable.ic_pe_default)
                    labelText.setText(fragment.resources.getText(R.string.editor_action_none))
                }
                labelText.setActivated(isActive)
                vr.optionsBar.setClickable(isActive)
                // Tints the icon with the theme's primary color when active and with its inactive
                // color otherwise, both resolved from the fragment's context.
                if (isActive) {
                    val primaryColor = ActivityHelper.getThemeColor(fragment.requireContext(), R.attr.ic_primary_color)
                    icon.setImageTintList(ColorStateList.valueOf(primaryColor))
                } else {
                    val inactiveColor = ActivityHelper.getThemeColor(fragment.requireContext(), R.attr.ic_inactive_color)
                    icon.setImageTintList(ColorStateList.valueOf(inactiveColor))
                }
            }
            3 -> {
                val isLoading = o as Boolean
                Log.d("PhotoEditorFragment", "Received new loading state = $isLoading")
                val vr = fragment.binding
                val progressView = vr.progressBar
                val previewView = vr.previewSurface
                val gradientView = vr.gradientView
                // Disables the size text and seek bar for as long as loading lasts.
                vr.sizeText.isEnabled = !isLoading
                vr.seekBar.isEnabled = !isLoading
                // INVISIBLE hides the preview and gradient but keeps their space,
                // so the layout does not jump while loading.
                if (isLoading) {
                    gradientView.visibility = View.INVISIBLE
                    previewView.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                } else {
                    // When loading ends, asks the view model to load its stored image size again
                    // with the third flag true. It skips this if imageParams is null.
                    val viewModel = fragment.getViewModel()
                    val size = viewModel.imageParams
                    if (size != null) {
                        viewModel.loadImage(ImageParams(size.width, size.height, true))
                    }
                    progressView.visibility = View.INVISIBLE
                    // Hides the progress bar at once, while the gradient and preview fade in
                    // rather than appear instantly.
                    CommonUtils.fadeInView(gradientView)
                    CommonUtils.fadeInView(previewView)
                }
                // Installs TouchListener(6) on both tool lists only while loading, and clears it
                // with null once loading ends.
                val toolList = vr.toolList
                if (!isLoading) {
                    toolList.setOnTouchListener(null)
                } else {
                    toolList.setOnTouchListener(TouchListener(6))
                }
                val secondaryList = vr.secondaryList
                if (!isLoading) {
                    secondaryList.setOnTouchListener(null)
                } else {
                    secondaryList.setOnTouchListener(TouchListener(6))
                }
                // Shows the dimmer and divider only when not loading.
                vr.dimmerView.visibility = if (!isLoading) View.VISIBLE else View.INVISIBLE
                vr.divider.visibility = if (!isLoading) View.VISIBLE else View.INVISIBLE
            }
            4 -> {
                val isEnabled = o as Boolean
                val vr = fragment.binding
                vr.iconImage.isEnabled = isEnabled
            }
            5 -> {
                val flags = o as NavigationFlags
                val f = flags
                val vr = fragment.binding
                // primaryEnabled controls the editor container and settings image.
                // secondaryEnabled controls the preview container and close image.
                vr.editorContainer.isEnabled = f.primaryEnabled
                vr.settingsImage.isEnabled = f.primaryEnabled
                vr.previewContainer.isEnabled = f.secondaryEnabled
                vr.closeImage.isEnabled = f.secondaryEnabled
            }
            6 -> {
                val isActive = o as Boolean
                val vr = fragment.binding
                val textInput = vr.textInput
                // GONE frees the layout space. The effect view uses INVISIBLE so its position stays
                // reserved.
                fragment.binding.textGroup.setVisibility(if (isActive) View.VISIBLE else View.GONE)
                fragment.binding.thumbnailImage.setVisibility(if (!isActive) View.VISIBLE else View.GONE)
                fragment.binding.effectView.setVisibility(if (!isActive) View.VISIBLE else View.INVISIBLE)
                // Opening focuses the input, shows its cursor and asks the input method manager
                // for the soft keyboard. The keyboard step is skipped when the fragment has no
                // context or no manager is returned.
                if (isActive) {
                    textInput.requestFocus()
                    textInput.setCursorVisible(isActive)
                    fragment.getContext()?.let { context ->
                        val imm = ActivityHelper.getInputMethodManager(context)
                        imm?.showSoftInput(fragment.binding.textInput, 0)
                    }
                } else {
                    // Closing moves focus to the preview and hides the keyboard using the input's
                    // window token. It also empties the input, so the next opening starts blank.
                    fragment.binding.previewSurface.requestFocus()
                    fragment.getContext()?.let { context ->
                        val imm = ActivityHelper.getInputMethodManager(context)
                        imm?.hideSoftInputFromWindow(fragment.binding.textInput.getWindowToken(), 0)
                    }
                    textInput.setText("")
                }
            }
            7 -> {
                val textEffects = o as List<TextEffectData>
                val vr = fragment.binding
                val effectView = vr.effectView
                // Hands the view a set built from the whole list, which drops duplicate effects.
                effectView.effects = textEffects.toSet()
            }
            8 -> {
                val reset = o as Boolean
                // true clears the selected category and enables the seek bar with its normal thumb
                // and track. false swaps in the disabled drawables and disables the seek bar.
                if (reset) {
                    fragment.selectedCategory = null
                } else if (fragment.getViewModel().activeCategory.asLiveData().value !== fragment.selectedCategory) {
                    fragment.selectedCategory = fragment.getViewModel().activeCategory.asLiveData().value
                    fragment.showNoFaceMessage()
                }
                val vrThumb = fragment.binding
                vrThumb.seekBar.setThumb(
                    if (reset) fragment.requireContext().getDrawable(R.drawable.ic_pe_seekbar_thumb)
                    else fragment.requireContext().getDrawable(R.drawable.ic_pe_seekbar_thumb_disabled)
                )
                val vrProgress = fragment.binding
                vrProgress.seekBar.setProgressDrawable(
                    if (reset) fragment.requireContext().getDrawable(R.drawable.ic_pe_seekbar_track)
                    else fragment.requireContext().getDrawable(R.drawable.ic_pe_seekbar_track_disabled)
                )
                val vrEnabled = fragment.binding
                vrEnabled.seekBar.setEnabled(reset)
            }
            // Cases 9 to 12 each hand a new list to one adapter: looks, adjust, retouch and
            // curves.
            9 -> {
                val looks = o as List<PhotoEditorActionEffect>
                fragment.looksAdapter.submitList(looks)
            }
            10 -> {
                val adjust = o as List<PhotoEditorActionEffect>
                fragment.adjustAdapter.submitList(adjust)
            }
            11 -> {
                val retouch = o as List<PhotoEditorActionEffect>
                fragment.retouchAdapter.submitList(retouch)
            }
            12 -> {
                val curves = o as List<PhotoEditorActionEffect>
                fragment.curvesAdapter.submitList(curves)
            }
            13 -> {
                val isVisible = o as Boolean
                val vrSecond = fragment.binding
                // When isVisible is true, the primary list shows and the font list and seek bar
                // turn invisible. When it is false, the primary list is GONE and the other two
                // show.
                vrSecond.fontList.setVisibility(if (!isVisible) View.VISIBLE else View.INVISIBLE)
                vrSecond.seekBar.setVisibility(if (!isVisible) View.VISIBLE else View.INVISIBLE)
                vrSecond.primaryList.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
            }
            14 -> {
                val intensityData = o as IntensityData
                val intensity = intensityData.value
                val text = intensityData.text
                // Maps intensity to seek-bar progress by multiplying by 200 and truncating: 0.5
                // gives 100, 0.337 gives 67.
                val g = (intensity * 200).toInt()
                val vr = fragment.binding
                vr.titleText.setText(text)
                val seekBar = vr.seekBar
                // Detaches the listener while progress is set, so fragment.seekBarListener does
                // not receive this programmatic change. The listener is then attached again.
                seekBar.setOnSeekBarChangeListener(null)
                seekBar.setProgress(g)
                seekBar.setOnSeekBarChangeListener(fragment.seekBarListener)
            }
            // Cases 15, 16, 18, 21, 23, 24 and 26 each pass the tapped effect to applyEffect,
            // together with the items flow of their own effect group.
            15 -> {
                val item = o as PhotoEditorActionEffect
                fragment.getViewModel().applyEffect(fragment.getViewModel().filterItemsFlow, item)
            }
            16 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().backdropItemsFlow, o as PhotoEditorActionEffect)
            }
            17 -> {
                // Cases 17 and 25 select the effect only while isInitialized is false. Once it is
                // true, the tap is ignored.
                fragment.isInitialized.takeIf { !it }?.let {
                    fragment.getViewModel().selectEffect(o as PhotoEditorActionEffect)
                }
            }
            18 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().eyesItemsFlow, o as PhotoEditorActionEffect)
            }
            19 -> {
                // Shows the no-face message only when combinedState holds false. Null or true do
                // nothing.
                fragment.getViewModel().combinedState.value?.let { hasFace ->
                    if (hasFace == false) fragment.showNoFaceMessage()
                }
            }
            20 -> {
                // Like cases 17 and 25, tool taps are ignored once isInitialized is true.
                fragment.isInitialized.takeIf { !it }?.let {
                    val effect = o as EffectCategory
                    // Transform needs the blur bitmap. Without it, only a warning is logged. With
                    // it, the bitmap is loaded and a coroutine is launched in the fragment's
                    // lifecycle scope.
                    if (effect == EffectCategory.TRANSFORM) {
                        val viewModel = fragment.getViewModel()
                        val blurBitmap = viewModel.getBlurBitmap()
                        if (blurBitmap == null) {
                            Log.w("PhotoEditorFragment", "Cannot open Transform: Blur bitmap is null!", null)
                        } else {
                            fragment.loadBitmap(blurBitmap)
                            CoroutineLauncher.launch(fragment.lifecycleScope, null, null, TaggedSuspendLambda(fragment, null, 10), 3)
                        }
                    } else {
                        if (effect == EffectCategory.TEXT) {
                            val vrTwo = fragment.binding
                            val editText = vrTwo.textInput
                            val context = fragment.requireContext()
                            // The text tool starts with the first color of the editTextColors
                            // array. first() throws if that array is empty.
                            val color = context.getResources().getIntArray(R.array.editTextColors).toList().first()
                            editText.setTextColor(color)
                        }
                        val viewModel = fragment.getViewModel()
                        // Switches the tool only when isBusy is not true, so a null value still
                        // lets the switch happen.
                        if (viewModel.isBusy.value != true) {
                            viewModel.selectTool(effect)
                        }
                    }
                }
            }
            21 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().lipsItemsFlow, o as PhotoEditorActionEffect)
            }
            22 -> {
                val effectType = o as PhotoEditorActionEffectType
                fragment.getViewModel().selectEffectType(effectType)
            }
            23 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().overlayItemsFlow, o as PhotoEditorActionEffect)
            }
            24 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().looksItemsFlow, o as PhotoEditorActionEffect)
            }
            25 -> {
                fragment.isInitialized.takeIf { !it }?.let {
                    fragment.getViewModel().selectEffect(o as PhotoEditorActionEffect)
                }
            }
            26 -> {
                fragment.getViewModel().applyEffect(fragment.getViewModel().extraEffectItemsFlow, o as PhotoEditorActionEffect)
            }
            27 -> {
                // Re-adds the text being edited, if any, passing false as the second argument, and
                // then marks the editor closed.
                val viewModel = fragment.getViewModel()
                val textEffect = viewModel.editingText
                if (textEffect != null) {
                    viewModel.addTextEffect(textEffect, false)
                }
                viewModel.textEditorOpened.value = false
            }
            else -> {
                // The default case turns the current text input into an overlay.
                val vr = fragment.binding
                val editText = vr.textInput
                // Clears focus before the input is drawn, so the bitmap shows it unfocused.
                // drawToBitmap throws if the input has not been laid out.
                editText.clearFocus()
                val text = editText.text.toString()
                editText.setText(text)
                val bitmap = editText.drawToBitmap()
                val viewModel = fragment.getViewModel()
                val currentText = editText.text.toString()
                val currentColor = editText.currentTextColor
                val effectView = fragment.binding.effectView
                val viewWidth: Float = effectView.width.toFloat()
                val effectView2 = fragment.binding.effectView
                val viewHeight: Float = effectView2.height.toFloat()
                val imageWidth: Float = bitmap.width.toFloat()
                val imageHeight: Float = bitmap.height.toFloat()
                // A new overlay is centered in the effect view at scale 1 and rotation 0. For
                // example, a 1080x1920 view and a 400x100 bitmap place it at (340, 910).
                val params = TextCoordinatesParams(
                    viewWidth / 2.0f - imageWidth / 2.0f,
                    viewHeight / 2.0f - imageHeight / 2.0f,
                    imageWidth,
                    imageHeight,
                    1.0f,
                    0.0f
                )
                val selectedOverlay = viewModel.editingText
                // With nothing being edited, the overlay gets a fresh random id and is added with
                // true.
                if (selectedOverlay == null) {
                    val newOverlay = TextEffectData(
                        UUID.randomUUID(),
                        currentText,
                        currentColor,
                        bitmap,
                        params
                    )
                    viewModel.addTextEffect(newOverlay, true)
                } else {
                    // Keep the edited text centered where the previous one was
                    val oldParams = selectedOverlay.coordinatesParams
                    // The old center minus half the new size gives the new position. For example,
                    // an old position of (100, 200) with size 300x80 has its center at (250, 240),
                    // so a 400x100 bitmap goes to (50, 190). The id, scale and rotation are kept.
                    val spaceXDiff = (selectedOverlay.coordinatesParams.posX + oldParams.width / 2.0f) - (imageWidth / 2.0f)
                    val spaceYDiff = (selectedOverlay.coordinatesParams.posY + oldParams.height / 2.0f) - (imageHeight / 2.0f)
                    val newOverlay = TextEffectData(selectedOverlay.id, currentText, currentColor, bitmap, TextCoordinatesParams(spaceXDiff, spaceYDiff, imageWidth, imageHeight, oldParams.scale, oldParams.rotation))
                    // The flag is true only if the text or color changed. Reopening and confirming
                    // without changes passes false.
                    val updateRender = selectedOverlay.text != currentText || selectedOverlay.textColor != currentColor
                    viewModel.addTextEffect(newOverlay, updateRender)
                }
                // Marks the text editor closed on both the new and the edited path.
                fragment.getViewModel().textEditorOpened.value = false
            }
        }
    }
}
