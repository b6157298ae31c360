package features

/** The editor features that analytics reports, under the package that the video editor's clip adjustment names them from. */
typealias EditorFeature = analytics.EditorFeature
