package params

import android.os.Bundle
import connectivity.ApplicationContextHelper

/** The additional export data that an export starts with (the AI clipping screen's export): an empty bundle, as the template editor's export passes. */
object ExportBundles {
    fun create(): Bundle = ApplicationContextHelper.createEmptyBundle()
}
