/*
 * Renders the template editor's streams onto its views, and `type` chooses the stream. 0 redraws
 * the screen for a UiState3: error, loading or content, and within content either text editing or
 * preview. 1 moves the board, overlay, trim timeline and track list to a PlaybackPosition. 2 hands
 * effects to the effects adapter, 3 hands thumbs to the trim timeline, and any other value applies
 * an ItemsPosition to the board. Each emission casts its value to the type its branch expects, so
 * a collector must only be given the flow that matches its type, or the cast throws. The extension
 * properties at the end map the names used here onto members of other classes.
 */
package editor2

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import animation.LoadingAnimator as PreviewAnimator
import com.circliva.circliva.R
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding2.BoardPlayerBinding as TemplateEditorBinding
import kotlinx.coroutines.flow.FlowCollector
import mapping.TrackMapper
import app.utils.CommonUtils

class TemplatesCollector(val owner: TemplateEditorFragment, val type: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when(type) {
            0 -> {
                val uiState = value as UiState3
                val holder = owner.viewHolder
                // Without a view holder this UI state is skipped and nothing here keeps it, so the
                // screen only catches up on a later emission.
                if (holder == null) return
                val binding = holder.primary as TemplateEditorBinding
                val mediaSupport = owner.mediaSupport
                // On an error, only the error view (header) stays visible and every other section is hidden.
                if (uiState.error) {
                    (binding.header.root as LinearLayout).visibility = View.VISIBLE
                    (binding.toolbar.root as ConstraintLayout).visibility = View.GONE
                    binding.list.visibility = View.GONE
                    binding.items.visibility = View.GONE
                    (binding.overlay.root as ConstraintLayout).visibility = View.GONE
                    binding.controls.root.visibility = View.GONE
                    binding.cover.visibility = View.GONE
                    binding.card.visibility = View.GONE
                    (binding.badge.textView as TextView).visibility = View.GONE
                } else {
                    // A non-null loadingData selects the last branch, which shows the toolbar with
                    // its text and the preview animation. Null selects the content layout.
                    val error = uiState.loadingData
                    if (error == null) {
                        val header = binding.header
                        val controls = binding.controls
                        val cover = binding.cover
                        val items = binding.items
                        val list = binding.list
                        val overlay = binding.overlay
                        val board = binding.board
                        val badge = binding.badge
                        val badgeIcon: View = badge.imageView as AppCompatImageView
                        val badgeText: View = badge.textView as TextView
                        (header.root as LinearLayout).visibility = View.GONE
                        val controlsRoot = controls.root
                        val actionsView = controls.actionsView
                        val editText = controls.editText
                        // This is read before controlsRoot is made visible below, so it tells
                        // whether editing was already showing. The keyboard, text, style and
                        // cursor are restored only on the first state that has textToEdit, and
                        // later states leave the user's typing alone. For example, with two such
                        // states in a row, the first sets up the panel and the second finds the
                        // controls visible and skips the setup.
                        val controlsVisible = controlsRoot.visibility == View.VISIBLE
                        binding.card.visibility = View.VISIBLE
                        val editingText = uiState.textToEdit
                        val inPreview = uiState.inPreview
                        val overlayRoot: View = overlay.root as ConstraintLayout
                        // While a text is edited, the content goes INVISIBLE rather than GONE, so
                        // it keeps its layout space and the controls panel shows over it.
                        if (editingText != null) {
                            overlayRoot.visibility = View.INVISIBLE
                            list.visibility = View.INVISIBLE
                            badgeText.visibility = View.INVISIBLE
                            items.visibility = View.INVISIBLE
                            badgeIcon.visibility = View.INVISIBLE
                            board.visibility = View.INVISIBLE
                            controlsRoot.visibility = View.VISIBLE
                            if (controlsVisible == false) {
                                val context = editText.context
                                com.bumptech.glide.CommonHelpers.showKeyboard(editText, CommonUtils.inputMethodManager(context))
                                editText.setText(editingText.text)
                                val style = editingText.style
                                actionsView.setCurrentTextAlignment(style.alignment)
                                actionsView.setTextFillBackground(style.fillBackground)
                                controls.primaryList.scrollToPosition(style.primaryIndex)
                                controls.secondaryList.scrollToPosition(style.secondaryIndex)
                                // Places the cursor at the end of the restored text so typing
                                // continues it.
                                editText.setSelection(editText.length())
                            }
                        } else {
                            // Overlay, list and badge show only
                            // in preview, and the cover shows only outside it.
                            overlayRoot.visibility = if (inPreview) View.VISIBLE else View.INVISIBLE
                            list.visibility = if (inPreview) View.VISIBLE else View.INVISIBLE
                            badgeText.visibility = if (inPreview) View.VISIBLE else View.INVISIBLE
                            badgeIcon.visibility = if (inPreview) View.VISIBLE else View.INVISIBLE
                            cover.visibility = if (!inPreview) View.VISIBLE else View.INVISIBLE
                            items.visibility = View.VISIBLE
                            board.visibility = View.VISIBLE
                            // Gestures on the board are turned on in preview and off outside it.
                            board.setGesturesEnabled(inPreview)
                            // Every non-editing state hides the panel and the keyboard again, even
                            // when they were already hidden.
                            controlsRoot.visibility = View.INVISIBLE
                            val rootContext = binding.root.context
                            com.bumptech.glide.CommonHelpers.hideKeyboard(rootContext, editText)
                        }
                        (binding.toolbar.root as ConstraintLayout).visibility = View.GONE
                        // The icon shows the action a tap would take: pause while playing and play
                        // while stopped. The overlay button and the cover share the same resource.
                        val drawableRes = if (uiState.play) R.drawable.ic_player_action_pause else R.drawable.ic_player_action_play
                        (overlay.imageView as AppCompatImageButton).setImageResource(drawableRes)
                        cover.setImageResource(drawableRes)
                    } else {
                        val toolbar = binding.toolbar
                        (toolbar.root as ConstraintLayout).visibility = View.VISIBLE
                        binding.card.visibility = View.GONE
                        (binding.overlay.root as ConstraintLayout).visibility = View.GONE
                        (binding.badge.textView as TextView).visibility = View.GONE
                        binding.items.visibility = View.GONE
                        binding.list.visibility = View.GONE
                        (binding.header.root as LinearLayout).visibility = View.GONE
                        (toolbar.textView as TextView).text = error.text
                        val previews = error.mediaPair
                        val animator = holder.secondary as PreviewAnimator
                        // Start the preview animation only once
                        if (animator.animatorSet == null) {
                            animator.start(
                                previews.first as Uri,
                                previews.second as Uri,
                                toolbar.imageView as ShapeableImageView,
                                mediaSupport
                            )
                        }
                    }
                }
            }
            1 -> {
                val playbackPosition = value as PlaybackPosition
                val board = owner.binding.board
                val positionMs = playbackPosition.value
                val items = playbackPosition.items
                // The board follows the position through owner.binding even when the view holder
                // is null. Only the overlay text and seek bar need the holder.
                board.setPosition(positionMs)
                val holder = owner.viewHolder
                if (holder != null) {
                    val binding = holder.primary as TemplateEditorBinding
                    (binding.overlay.textView as TextView).text = playbackPosition.text
                    (binding.overlay.trailingView as AppCompatSeekBar).progress = playbackPosition.progress
                }
                val rangeStart = playbackPosition.playbackRangeStartPositionMs
                // With no range start, the trim timeline (when trimmed) gets the absolute position
                // and the track list is refreshed. With a range start, only the trim timeline
                // moves, and it gets the offset into the range: for example, positionMs 7500 with
                // rangeStart 5000 gives 2500.
                if (rangeStart == null) {
                    val activeVideo = owner.video
                    if (activeVideo != null && activeVideo.trimmed) {
                        activeVideo.binding.timeline.setPlayerPosition(positionMs)
                    }
                    // Finds the index of the first checked item, or -1 when none is checked or the
                    // list is empty. For [unchecked, checked, checked] it stops at 1.
                    val it = items.iterator()
                    var selectedIndex = 0
                    while (true) {
                        if (!it.hasNext()) {
                            selectedIndex = -1
                            break
                        }
                        if (it.next().checked) {
                            break
                        }
                        selectedIndex++
                    }
                    val trackAdapter = owner.trackAdapter
                    if (trackAdapter != null) {
                        // The whole track list is remapped and resubmitted on every position
                        // emission, not only when the selection changes.
                        trackAdapter.submitList(TrackMapper.toTrackCells(items, false, owner.viewModel.settings))
                    }
                    // Scrolls only when a checked item was found.
                    if (selectedIndex >= 0) {
                        owner.binding.items.smoothScrollToPosition(selectedIndex)
                    }
                } else {
                    val activeVideo = owner.video
                    if (activeVideo != null) {
                        val position = positionMs - rangeStart
                        if (activeVideo.trimmed) {
                            activeVideo.binding.timeline.setPlayerPosition(position)
                        }
                    }
                }
            }
            2 -> {
                // With no effects adapter the list is dropped; the cast accepts any List.
                owner.effectsAdapter?.submitList(value as List<*>)
            }
            3 -> {
                val thumbs = value as Map<*, *>
                val activeVideo = owner.video
                if (activeVideo != null) {
                    // Thumbs reach the timeline only while a video is open; with none they are
                    // dropped.
                    activeVideo.binding.timeline.setThumbs(thumbs)
                }
            }
            else -> {
                val itemsPosition = value as ItemsPosition
                itemsPosition.toString()
                // toSet drops duplicate items before the board applies them at the given position.
                owner.binding.board.applyEffects(itemsPosition.items.toSet(), itemsPosition.position)
            }
        }
    }
}

// The screen's held views as the collector reads them: the binding and the loading preview's animator.
private val animation.LocalEffectsSource.primary get() = binding
private val animation.LocalEffectsSource.secondary get() = animatorHolder

// The text being edited restores its style into the text panel: the alignment and fill, set as properties, and
// the two style lists' selections (primaryList shows the colours, secondaryList the typefaces).
private fun com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView.setCurrentTextAlignment(alignment: app.stories.TextAlignment) {
    currentTextAlignment = alignment
}
private fun com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView.setTextFillBackground(fill: Boolean) {
    textFillBackground = fill
}
private val app.editor9.ActionsState.primaryIndex get() = selectedColorIndex
private val app.editor9.ActionsState.secondaryIndex get() = selectedTypefaceIndex

// The trim sheet's one-clip timeline, which follows the player's position.
private val com.fenriro.sdk.veui.databinding.VideoTrimV2BottomSheetBinding.timeline get() = trimTimeline

// The error card's toolbar is an EffectItemBinding: its message text and preview image under the names read above.
private val app.ui.binding.EffectItemBinding.textView get() = effectActionText
private val app.ui.binding.EffectItemBinding.imageView get() = effectActionImage
