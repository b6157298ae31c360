package camera

import app.gallery3.DurationFormatter
import app.util3.AppUtils
import org.koin.core.qualifier.StringQualifier

/**
 * Resolves one of HandsFreeFragment's duration formatters from the fragment's Koin scope, as
 * ServiceResolver does for CameraFragment's. The qualifier alone picks the formatter; variant only
 * tells the timeline formatter (0) from the picker's (1).
 */
class FormatterInitializer(
    val fragment: HandsFreeFragment,
    val name: StringQualifier,
    val variant: Int
) : () -> DurationFormatter {

    override fun invoke(): DurationFormatter =
        AppUtils.getKoinScope(fragment)!!.get(DurationFormatter::class, name, null)
}
