/*
 * Handles the crop screen's list updates and button events for a CropVideoFragment, with one
 * callable class whose opcode picks the action. Opcodes 0 to 2 hand the aspect list to the
 * adapter, apply a chosen aspect, or reset to the custom aspect. Any other opcode saves. It reads
 * the crop view's state and maps that rect into the video's visible area, flipped and unrotated,
 * into clamped editor coordinates. It then writes a changed video range back into the playlist.
 * Every save path ends by reattaching the fragment's surface holder.
 */
package app.editor7

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.View
import app.analytics.VideoAction
import app.audio2.CropSettings
import app.gallery3.CheckableData
import app.parcel.base.VideoRecordRange
import connectivity.ApplicationContextHelper
import app.util3.AppUtils
import app.video.TrackUtils
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import java.util.Locale

/**
 * Each instance is fixed to one opcode, and invoke casts its argument to the type that opcode
 * expects: a list of checkable aspect settings for 0, an AspectSettings for 1, and a View
 * otherwise. A value of another type throws ClassCastException.
 */
class CropEditCallback(val owner: CropVideoFragment, val opcode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {

        when (opcode) {
            0 -> {
                val list = value as List<CheckableData<AspectSettings>>
                // Opcode 0 passes the whole list on unchanged.
                owner.cropAdapter.submitList(list)
            }
            1 -> {
                val aspectSetting = value as AspectSettings
                // Opcode 1 applies the chosen aspect to the VideoRecordRange held by
                // viewModelLazy2.
                owner.getCropViewModel().applyCropSettings(
                    owner.viewModelLazy2.value as VideoRecordRange, aspectSetting
                )
            }
            2 -> {
                val view = value as View
                val vm = owner.getCropViewModel()
                val videoRecordRange = owner.viewModelLazy2.value as VideoRecordRange
                // Opcode 2 resets by applying the repository's custom aspect, and the clicked View
                // is never read. If there is no custom entry, only a warning is logged and the
                // crop stays as it was.
                val custom = vm.cropRepository.findCustom()
                if (custom == null) {
                    Log.w("VEV2CropVM", "Cannot reset crop: custom not found!")
                } else {
                    vm.applyCropSettings(videoRecordRange, custom)
                }
            }
            else -> {
                val view = value as View
                val cropState = owner.getBinding21().cropView.getCropState()
                // With no crop state nothing is saved, though the surface holder is still
                // reattached below.
                if (cropState == null) {
                    Log.w("VEV2CropVideo", "Cannot save crop settings: no cropState!")
                } else {
                    val vm = owner.getCropViewModel()
                    val rect = AppUtils.toRectF(cropState)
                    // Only the first video range is edited.
                    val video = vm.videoRanges.firstOrNull()
                    if (video == null) {
                        Log.w("VEV2PreviewVM", "Cannot save: no video")
                    } else {
                        val repository = vm.cropRepository
                        // The selection is the data of the first checked entry, and a missing list
                        // or no checked entry gives null.
                        val checked = (repository.aspectSettingsLive.value as List<*>?)
                            ?.firstOrNull { (it as CheckableData<*>).checked } as CheckableData<*>?
                        val selected = checked?.data as AspectSettings?
                        val updatedVideo: VideoRecordRange? = if (selected == null) {
                            Log.w("CropRepository", "Cannot save crop settings: not selected!")
                            null
                        } else if (selected is EditorAspectSettings.Custom &&
                            ApplicationContextHelper.rectsEqual(repository.initialRect, rect)
                        ) {
                            // A custom aspect whose rect still equals the initial one counts as no
                            // crop, so the rotation is kept and the crop settings are cleared.
                            video.copy(rotation = repository.rotation, cropSettings = null)
                        } else {
                            val aspect = selected.aspectRatio.aspect
                            val visualVideoAspect = repository.findCustom()?.aspectRatio?.aspect?.toFloat()
                            if (visualVideoAspect != null) {
                                val visibleRect = video.drawParams.normalizedCropRect
                                val visualRotation = repository.visualRotation
                                // Map the crop rect into the visible area of the video
                                val left = visibleRect.left
                                // Horizontally the crop rect is scaled by the visible width and
                                // shifted by its left edge. Vertically it uses height bottom minus
                                // top and an offset of 1 minus bottom.
                                val width = visibleRect.width()
                                val bottomOffset = 1.0F - visibleRect.bottom
                                val height = 1.0F - visibleRect.top - bottomOffset
                                // Example: visible rect (0.1, 0.2, 0.9, 0.8) gives width 0.8,
                                // bottomOffset 0.2 and height 0.6. Crop rect (0.5, 0.5, 1, 1) then
                                // maps to (0.5, 0.5, 0.9, 0.8).
                                val videoRect = RectF(
                                    rect.left * width + left,
                                    rect.top * height + bottomOffset,
                                    rect.right * width + left,
                                    rect.bottom * height + bottomOffset
                                )
                                val mappedRect = RectF()
                                val scaleX: Float
                                val scaleY: Float
                                val offsetY: Float
                                val offsetX: Float
                                if (visualVideoAspect > visualVideoAspect) {
                                    scaleY = visualVideoAspect / visualVideoAspect
                                    scaleX = 1.0F
                                    offsetY = (1.0F - scaleY) / 2.0F
                                    offsetX = 0.0F
                                } else {
                                    scaleX = visualVideoAspect / visualVideoAspect
                                    offsetX = (1.0F - scaleX) / 2.0F
                                    scaleY = 1.0F
                                    offsetY = 0.0F
                                }
                                mappedRect.left = videoRect.left * scaleX + offsetX
                                mappedRect.right = videoRect.right * scaleX + offsetX
                                // The vertical axis is flipped
                                val top = (1.0F - videoRect.bottom) * scaleY + offsetY
                                // The vertical axis is measured from the other edge here, so the
                                // new top comes from 1 minus the old bottom and the new bottom
                                // from 1 minus the old top.
                                mappedRect.top = top
                                val bottom = (1.0F - videoRect.top) * scaleY + offsetY
                                mappedRect.bottom = bottom
                                // The swap keeps top no greater than bottom, even when the input
                                // rect has its edges reversed.
                                if (top > bottom) {
                                    mappedRect.top = bottom
                                    mappedRect.bottom = top
                                }
                                // Undo the visual rotation around the center
                                val matrix = Matrix()
                                // The rotation is about the unit square's centre. Example: for a
                                // visual rotation of 90, a point (x, y) goes to (y, 1 − x), so
                                // (0.1, 0.2, 0.5, 0.4) becomes (0.2, 0.5, 0.4, 0.9). mapRect
                                // stores the bounding box of the rotated corners.
                                matrix.setRotate((-visualRotation).toFloat(), 0.5F, 0.5F)
                                val editorRect = RectF(mappedRect)
                                matrix.mapRect(editorRect)
                                // Each edge is clamped to 0..1, as the rotated bounding box can
                                // reach past the unit square.
                                editorRect.left = editorRect.left.coerceIn(0.0F, 1.0F)
                                editorRect.top = editorRect.top.coerceIn(0.0F, 1.0F)
                                editorRect.right = editorRect.right.coerceIn(0.0F, 1.0F)
                                editorRect.bottom = editorRect.bottom.coerceIn(0.0F, 1.0F)
                                Log.d(
                                    "CropRepository",
                                    "saveSettings $selected, rect = $rect, editorRect = $editorRect"
                                )
                                // The selected aspect's class name is stored with the rect, and
                                // the comparison below checks it.
                                video.copy(
                                    rotation = repository.rotation,
                                    cropSettings = CropSettings(aspect, editorRect, selected.javaClass.name)
                                )
                            } else {
                                Log.w(
                                    "CropRepository",
                                    "Cannot save crop settings: visualVideoAspect is null!"
                                )
                                // A null result means no change is written to the playlist.
                                null
                            }
                        }
                        val currentSettings = video.cropSettings
                        val updatedSettings = updatedVideo?.cropSettings
                        // If either side has no crop settings, this is false. So clearing a crop,
                        // or adding one where there was none, always counts as a change.
                        val isSameSettings = currentSettings != null && updatedSettings != null &&
                                currentSettings.aspect == updatedSettings.aspect &&
                                currentSettings.aspectClassName == updatedSettings.aspectClassName &&
                                ApplicationContextHelper.rectsEqual(currentSettings.rect, updatedSettings.rect)
                        if (updatedVideo != null) {
                            // The track check runs for any built range, even when its settings
                            // match the current ones.
                            TrackUtils.checkTrack(updatedVideo)
                        }
                        if (updatedVideo != null && !isSameSettings) {
                            val playlist = vm.playlistRepository.playlistLive.value
                            if (playlist == null) {
                                Log.w("VEV2CropVM", "Cannot save crop changes: no playlist!")
                            } else {
                                // Playback is toggled with both flags false before the playlist is
                                // replaced.
                                vm.playerController.togglePlayback(false, false)
                                val videos = playlist.videos
                                val index = TrackUtils.indexOf(videos, updatedVideo)
                                // If the video is not found in the playlist, nothing is stored and
                                // no action is recorded.
                                val updatedPlaylist = if (index >= 0) {
                                    val list = videos.toMutableList()
                                    list[index] = updatedVideo
                                    playlist.copy(videos = list.toList())
                                } else {
                                    null
                                }
                                if (updatedPlaylist != null) {
                                    vm.playlistUpdater.videoPlaylist.setPlaylist(updatedPlaylist)
                                    // The crop action is reported only after the new playlist has
                                    // been set.
                                    vm.process(VideoAction("editor_v2", "CROP".lowercase(Locale.ROOT)))
                                }
                            }
                        }
                    }
                }
                // This runs after every save attempt, whether or not anything was saved.
                owner.attachSurfaceHolder()
            }
        }
    }
}
