package navigation

import androidx.fragment.app.FragmentActivity
import app.bitmap.BitmapPixels
import app.editor7.EditorFragment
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
}
