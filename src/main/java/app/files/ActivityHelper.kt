package app.files

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * Context helpers of the screens: resource uris and drawables, colors from the theme, the input
 * method manager, and the app's system settings page.
 */
object ActivityHelper {

    /** android.resource://package/type/name of the resource, as image loaders and players take. */
    @JvmStatic
    fun getResourceUri(context: Context, resId: Int): Uri {
        val resources = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resId))
            .appendPath(resources.getResourceTypeName(resId))
            .appendPath(resources.getResourceEntryName(resId))
            .build()
    }

    @JvmStatic
    fun getIconUri(context: Context, resId: Int): Uri = getResourceUri(context, resId)

    @JvmStatic
    fun iconUri(context: Context, resId: Int): Uri = getResourceUri(context, resId)

    @JvmStatic
    fun resourceUri(context: Context, resId: Int): Uri = getResourceUri(context, resId)

    @JvmStatic
    fun uriForResource(context: Context, resId: Int): Uri = getResourceUri(context, resId)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** The color that the theme attribute attr holds (directly or as a color resource). */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = getThemeColor(context, attr)

    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int): Int = getThemeColor(context, attr)

    @JvmStatic
    fun getInputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    /** Opens the system settings page of this app, where the user can grant permissions. */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivity(intent)
    }
}
