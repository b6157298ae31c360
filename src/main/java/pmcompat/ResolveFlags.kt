package pmcompat

import android.content.pm.PackageManager

/** PackageManager's resolve flags in the form that API 33's queries take. */
object ResolveFlags {

    /** No flags: the same query as passing 0 below API 33. */
    @JvmStatic
    fun defaultFlags(): PackageManager.ResolveInfoFlags = PackageManager.ResolveInfoFlags.of(0L)
}
