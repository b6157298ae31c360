package app.bitmap

import androidx.fragment.app.FragmentActivity
import app.gallery4.GalleryPagerFragment

/** The gallery pager that the activity shows, found by the tag it is added under. */
object BitmapPixels {

    @JvmStatic
    fun findGalleryPagerFragment(activity: FragmentActivity): GalleryPagerFragment? =
        activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment?
}
