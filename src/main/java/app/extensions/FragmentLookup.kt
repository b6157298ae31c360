package app.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity's fragment under that tag, when it is one of that type; null otherwise. */
fun <T : Fragment> findFragment(activity: FragmentActivity, tag: String, type: Class<T>): T? {
    val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
    return if (type.isInstance(fragment)) type.cast(fragment) else null
}
