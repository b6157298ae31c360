package app.analytics

/** The editor features that analytics reports, under the package that the captions' loader imports them from. */
typealias EditorFeature = analytics.EditorFeature
