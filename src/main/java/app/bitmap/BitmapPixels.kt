package app.bitmap

import androidx.fragment.app.FragmentActivity
import app.gallery4.GalleryPagerFragment
import trimmer.VideoTrimmerFragment

/** The screens that the activity shows (the gallery pager, the trimmer), found by the tag each is added under. */
object BitmapPixels {

    @JvmStatic
    fun findGalleryPagerFragment(activity: FragmentActivity): GalleryPagerFragment? =
        activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment?

    /**
     * The trimmer that gallery media picked in ADD_TO_TRIMMER mode go to (VideoImportObserver), under the
     * tag that VideoCreationActivity.U adds it with.
     */
    @JvmStatic
    fun findClipsFragment(activity: FragmentActivity): VideoTrimmerFragment? =
        activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment?
}
