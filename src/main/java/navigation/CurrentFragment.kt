package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.circliva.circliva.R

/** The screen that the video editor's activity shows now: the fragment in its container. */
fun FragmentActivity.findCurrentFragment(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.videoCreationFragmentContainer)

/** The screen that hosts the video editor's navigation, when one is shown: none before the first screen. */
fun FragmentActivity.findNavHostOrNull(): Fragment? = findCurrentFragment()
