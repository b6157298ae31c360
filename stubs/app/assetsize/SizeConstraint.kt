package app.assetsize

// Stand-in for a Flutter photo plugin's size limits of a media query (not served): width and height bounds and
// whether to ignore them, held as CommonUtils.parseConfigFor sets them.

class SizeConstraint {
    var minWidth = 0
    var maxWidth = 0
    var minHeight = 0
    var maxHeight = 0
    var ignoreSize = false
}
