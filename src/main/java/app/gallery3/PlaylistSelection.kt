package app.gallery3

/** The playlist picked in the music library: the same filter as [EffectItem], under the loaders' name. */
typealias PlaylistSelection = EffectItem
