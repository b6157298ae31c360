package app.blur3

import android.content.Context
import com.circliva.circliva.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The blur editor's settings, one per editor (DependencyFactory kind 12): a new blur effect's
 * square side, in pixels at the screen's density.
 */
class BlurProvider : KoinComponent {
    private val appContext: Context by inject()

    val squareSize: Int
        get() = appContext.resources.getDimensionPixelSize(R.dimen.blur_square_size)
}
