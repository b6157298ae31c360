package app.assetfilter

// Stand-in for a Flutter photo plugin's per-media-kind filter option (not served): the size and duration limits that
// CommonUtils.parseConfigFor reads from the plugin's config map, held as set.

import app.assetrange.DurationRange
import app.assetsize.SizeConstraint

class RequestQueue {
    var ignsizeConfig = SizeConstraint()
    var durationConfig = DurationRange()
}
