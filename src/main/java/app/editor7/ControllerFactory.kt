package app.editor7

import androidx.fragment.app.Fragment
import app.effects7.ImageLoading
import app.util3.AppUtils
import org.koin.core.parameter.ParametersHolder

/**
 * Gets a sheet's controller from the Koin scope of [fragment]; [parameters] gives the
 * definition's parameters (the host activity). [kind] tells the two constructors of
 * BaseTrimBottomSheet apart.
 */
class ControllerFactory(
    private val fragment: Fragment,
    private val parameters: () -> Any?,
    val kind: Int
) : () -> ImageLoading {
    override fun invoke(): ImageLoading =
        AppUtils.getKoinScope(fragment)!!.get(ImageLoading::class, null) { parameters() as ParametersHolder }
}
