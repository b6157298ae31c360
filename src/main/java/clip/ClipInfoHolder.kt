package clip

/** The adjust-track helper under the name the sound wave loader (WaveformLoadLambda kind 2) casts its owner to. */
typealias ClipInfoHolder = alvezo.TrackManager
