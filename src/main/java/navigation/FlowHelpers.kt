package navigation

import androidx.fragment.app.FragmentActivity
import app.bitmap.BitmapPixels
import app.editor7.EditorFragment
import app.parcel.base.VideoRangeList
import app.video.TrackUtils
import trimmer.VideoTrimmerFragment

/**
 * The screens of the creation flow that the camera hands its records to when it was opened from one of them
 * (a gallery session, CameraFragment.showIntensityPanel): the open editor or the trimmer under the camera on
 * the back stack. The gallery's import finds the same two screens (BitmapPixels), so these hand on to it.
 */
object FlowHelpers {

    @JvmStatic
    fun findEditor(activity: FragmentActivity): EditorFragment? = BitmapPixels.findClippingFragment(activity)

    @JvmStatic
    fun findTrimmer(activity: FragmentActivity): VideoTrimmerFragment? = BitmapPixels.findClipsFragment(activity)

    /**
     * Whether a PiP layout was applied to any of the records that the camera hands to the editor: the editor's
     * arguments carry it (EditorArgs.pipApplied), as the session restore reads it for the same records.
     */
    @JvmStatic
    fun mediaInfoOf(items: VideoRangeList): Boolean = TrackUtils.hasSelectedTrack(items.ranges)
}
