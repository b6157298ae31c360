/*
 * Observer callbacks for the editor view model, picked by kind, each writing its result into one
 * shared MutableLiveData. Kind 0 builds the clip action bar for a selected video clip, and kind 1
 * mirrors timeline state and its selection into the timeline UI. Kind 2 pushes playlist data into
 * the timeline UI and, once the live data already holds a value, into the editor, restoring music
 * when asked. Any other kind builds the caption-related actions for a selected timeline item.
 * Every call returns Unit.
 */
package app.editor7

import editor.EditorViewModel
import android.net.Uri
import app.clips.VideoClip
import app.editor.ui.CaptionStyleAction
import app.editorui.CaptionsItemAction
import app.editorui.CropAction
import app.editorui.DeleteAction
import app.editorui.MediaTrimItem
import app.editorui.RotateAction
import app.editorui.SpeedAction
import app.editorui.SplitAction
import app.editorui.TextAction
import app.editorui.TimelineAction
import app.editorui.VolumeAction
import effects3.TextEffect
import effects2.TimelineItem
import app.items.TimelineSelection
import app.editor9.TimelineState
import app.editor4.VideoPlaylistKt.EMPTY as EmptyTimelineData
import app.editor4.VideoPlaylist as TimelineData
import com.fenriro.sdk.core.effects.Effect
import com.circliva.circliva.R

class EditorObserver(
    private val liveData: androidx.lifecycle.MutableLiveData<Any?>,
    private val viewModel: EditorViewModel,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val selected = value as VideoClip?
                val current = viewModel.selectedClip()
                // Speed changes are allowed when the view model has no selected clip; otherwise
                // the selected clip's own flag decides.
                val canChangeSpeed = current?.canChangeSpeed ?: true
                val split = SplitAction(R.drawable.ic_split, R.string.edit_split)
                split.isEnabled = true
                val speed = SpeedAction(
                    R.drawable.ic_v2_speed,
                    R.string.menu_item_speed,
                    R.color.text_selector_actions_editor_v2,
                    7,
                    canChangeSpeed
                )
                val volume = VolumeAction(R.drawable.ic_edit_volume_v2, R.string.edit_volume)
                val crop = CropAction(R.drawable.ic_v2_crop, R.string.menu_item_crop)
                val rotate = RotateAction(R.drawable.ic_v2_rotate, R.string.menu_item_rotate)
                // Delete depends on the observed value, not on the view model's selected clip: a
                // null value disables it through both the constructor argument and isEnabled.
                val hasSelection = selected != null
                val delete = DeleteAction(
                    R.drawable.ic_delete_effect_red_v2,
                    R.string.edit_delete,
                    R.color.activeRed,
                    7,
                    hasSelection
                )
                delete.isEnabled = hasSelection
                // The bar receives the actions in this order: split, speed, volume, crop, rotate,
                // delete.
                liveData.value = listOf<TimelineAction>(split, speed, volume, crop, rotate, delete)
            }
            1 -> {
                // A null state clears the timeline UI's selection to an empty TimelineSelection
                // before the null is stored in the live data.
                val state = value as TimelineState?
                viewModel.timelineUi.setSelection(state?.selection ?: TimelineSelection())
                liveData.value = state
            }
            2 -> {
                val data = value as TimelineData
                val timelineUi = viewModel.timelineUi
                val clips = data.clips
                val duration = data.durationMs
                // The timeline UI always receives the clips and the duration, narrowed to Int
                // milliseconds, even for empty data.
                timelineUi.setClips(duration.toInt(), clips)
                viewModel.durationMs = duration
                // The editor is updated only when liveData.value is non-null and the data is not
                // EmptyTimelineData.
                if (liveData.value != null && data != EmptyTimelineData) {
                    // Within this branch the live data is written only after the check above, so
                    // when it starts out null a first call skips the editor even for non-empty
                    // data.
                    val editor = viewModel.editor
                    editor.applyTimeline(data)
                    if (data.restoreMusic) {
                        // All current music is removed first; each music item is then re-added
                        // only if its uri matches a loaded music effect whose uri is not
                        // Uri.EMPTY, and unmatched items are skipped.
                        editor.removeMusic()
                        for (musicItem in data.musicItems) {
                            val uri = musicItem.uri
                            val effect = (editor.effectsRepository.musicEffects.value as List<*>)
                                .firstOrNull { (it as Effect).effectUri == uri } as Effect?
                            if (effect != null && effect.effectUri != Uri.EMPTY) {
                                val musicPlacer = viewModel.musicPlacer
                                // The placement starts at 0 ms and spans the item's track
                                // duration; a null placement leaves that item out.
                                val placement = musicPlacer.createPlacement(
                                    effect,
                                    0L,
                                    musicPlacer.trackDurationOf(musicItem),
                                    null
                                )
                                if (placement != null) {
                                    editor.addMusic(effect, placement, viewModel.musicTrack())
                                }
                            }
                        }
                    }
                }
                // The data is stored last, after the editor has been updated.
                liveData.value = data
            }
            else -> {
                // Only a TextEffect counts as having captions; null or any other timeline item
                // disables the caption actions.
                val selectedHasCaptions = (value as TimelineItem?) is TextEffect
                // With the advanced caption editor enabled, a style action sits between the
                // captions and text actions; otherwise the list has three entries.
                val mutableList = if (viewModel.config.isAdvancedCaptionEditorEnabled) {
                    val captionStyle = CaptionStyleAction(
                        R.drawable.ic_text_editor_style,
                        R.string.action_style,
                        R.color.white,
                        6,
                        selectedHasCaptions
                    )
                    captionStyle.isEnabled = selectedHasCaptions
                    listOf<TimelineAction>(
                        MediaTrimItem(),
                        CaptionsItemAction(selectedHasCaptions),
                        captionStyle,
                        TextAction(selectedHasCaptions)
                    )
                } else {
                    listOf<TimelineAction>(
                        MediaTrimItem(),
                        CaptionsItemAction(selectedHasCaptions),
                        TextAction(selectedHasCaptions)
                    )
                }

                liveData.value = mutableList
            }
        }
        return Unit
    }

    constructor(
        viewModel: EditorViewModel,
        liveData: androidx.lifecycle.MutableLiveData<Any?>,
        kind: Int
    ) : this(liveData, viewModel, kind)
}
