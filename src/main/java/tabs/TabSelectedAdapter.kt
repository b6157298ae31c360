package tabs

import com.google.android.material.tabs.TabLayout

/**
 * Hands the position of each selected tab on to [callback]: the camera's mode tabs (kind 2, CameraFragment) and the
 * layouts dialog's mode tabs (CameraLayoutsDialog). Unselecting or reselecting a tab changes nothing.
 */
class TabSelectedAdapter(private val callback: (Int) -> Unit, val kind: Int) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        callback(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
