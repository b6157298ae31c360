package extensions

import android.content.res.Resources
import app.util4.CoreUtils.Companion.isLtrLayout

/**
 * What a screen-open report tells of the screen (VideoPreviewFragment: ScreenOpenEvent's isLTR): whether its
 * layout runs left to right.
 */
fun screenInfo(resources: Resources): Boolean = resources.isLtrLayout
