package app.assetrange

// Stand-in for a Flutter photo plugin's duration limits of a media query (not served): min and max and whether
// media without a duration pass, held as CommonUtils.parseConfigFor sets them.

class DurationRange {
    var min = 0
    var max = 0
    var allowNullable = false
}
