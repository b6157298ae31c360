package packages

import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The package-info flags that API 33's getPackageInfo takes in place of an int mask. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object PackageFlags {
  /** Asks for the package's requested permissions, as GET_PERMISSIONS does below API 33. */
  @JvmStatic
  fun permissionFlags(): PackageManager.PackageInfoFlags =
    PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
}
