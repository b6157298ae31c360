package app.bitmap

import androidx.fragment.app.FragmentActivity
import app.gallery4.GalleryPagerFragment
import app.editor7.EditorFragment
import trimmer.VideoTrimmerFragment

/** The screens that the activity shows (the gallery pager, the trimmer, the editor), found by the tag each is added under or by type. */
object BitmapPixels {

    @JvmStatic
    fun findGalleryPagerFragment(activity: FragmentActivity): GalleryPagerFragment? =
        activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment?

    /**
     * The trimmer that gallery media picked in ADD_TO_TRIMMER mode go to (VideoImportObserver), under the
     * tag that VideoCreationActivity.openTrimmer adds it with.
     */
    @JvmStatic
    fun findClipsFragment(activity: FragmentActivity): VideoTrimmerFragment? =
        activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment?

    /**
     * The editor that gallery media picked in ADD_TO_VIDEO_EDITING mode go to (VideoImportObserver): the
     * editor (V2) opens the gallery in that mode (EditorFragment.openGallery's GalleryMode) and adds the
     * imported clips after the current one. No tag for it is shown, so it is found by type.
     */
    @JvmStatic
    fun findClippingFragment(activity: FragmentActivity): EditorFragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it is EditorFragment } as EditorFragment?
}
