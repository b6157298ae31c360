package clips

/** A clip of the first editor, as its view model names it (applySessionParams): the clips' ranges, as in the second editor. */
typealias VideoClip = app.clips.VideoClip
